// Stand-in for the Pangle ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk, not served):
// init answers through its Callback; after a successful init getAdManager() gives the manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile boolean initSuccess;
    private static volatile TTAdManager adManager;

    private TTAdSdk() {
    }

    /** Succeeds for a config with an app id, fails (code 4000) without one. */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            initSuccess = false;
            if (callback != null) callback.fail(4000, "appId is empty");
            return;
        }
        adManager = new TTAdManager(context.getApplicationContext(), config);
        initSuccess = true;
        if (callback != null) callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Null until init has succeeded. */
    public static TTAdManager getAdManager() {
        return initSuccess ? adManager : null;
    }
}
