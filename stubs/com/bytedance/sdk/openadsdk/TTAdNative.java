/*
 * Stand-in for the Pangle ad SDK's ad loader (an ad service, not served; no network). A load with a
 * code id hands back a local ad object on the main thread; a load without one fails with
 * ERROR_NO_CODE_ID.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            if (!failed(slot, listener::onError)) {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            if (!failed(slot, listener::onError)) {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> {
            if (!failed(slot, listener::onError)) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    /**
     * timeoutMillis is ignored in this stub, whereas Pangle uses it to limit how long the splash
     * ad may take to load.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        main.post(() -> {
            if (!failed(slot, listener::onError)) {
                listener.onSplashAdLoad(new TTSplashAd(context, slot));
            }
        });
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    /**
     * Only a null slot or an empty code id fails in this stub; Pangle's loader requests the ad
     * over the network, so it can also fail for other reasons.
     */
    private static boolean failed(AdSlot slot, ErrorSink sink) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            sink.onError(ERROR_NO_CODE_ID, "no code id");
            return true;
        }
        return false;
    }
}
