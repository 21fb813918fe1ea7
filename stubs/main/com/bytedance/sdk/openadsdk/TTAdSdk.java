// Stand-in for the Pangle ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk, not served):
// init answers through its Callback; after a successful init getAdManager() gives the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdManager adManager;

    private TTAdSdk() {
    }

    /** Succeeds for a config with an app id, fails (code 4000) without one. */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            adManager = null;
            if (callback != null) callback.fail(4000, "appId is empty");
            return;
        }
        adManager = new TTAdManager(context.getApplicationContext(), config);
        if (callback != null) callback.success();
    }

    /** Null until init has succeeded. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
