// Stand-in for the Pangle ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): its versions
// and the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    protected final Context context;
    protected final TTAdConfig config;

    TTAdManager(Context context, TTAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public String getSDKVersion() {
        // A fixed string here, not the SDK's version.
        return "stand-in 0.0";
    }

    /** Ad loading: see TTAdNative. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getPluginVersion() {
        return "stand-in 0.0";
    }
}
