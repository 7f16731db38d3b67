/*
 * Stand-in for the Pangle ad SDK's entry point (an ad service, not served; no network): init makes
 * the ad manager, start reports success.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * This stub ignores the context and the config, unlike Pangle, which sets itself up from them.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        manager = new TTAdManager();
    }

    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
