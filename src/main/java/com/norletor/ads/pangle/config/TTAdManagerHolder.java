/*
 * Keeps process-wide static flags that gate the ad SDK lifecycle. init builds a TTAdConfig and
 * initialises TTAdSdk once. start launches the SDK and reports the outcome through StartCallback.
 * Callers must call init before start: start reports failure with code 0 otherwise, and reports
 * success at once after an earlier successful start. get returns the SDK's ad manager and relies
 * on init having run.
 */
package com.norletor.ads.pangle.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 保存穿山甲 SDK 的初始化与启动状态
 *
 * 先调用 init 初始化 SDK<br>
 * 需要广告的时候再调用 start 启动 SDK
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";

    /**
     * Set right after TTAdSdk.init returns and never reset, so a later init call with a different
     * appId is only logged and keeps the first configuration.
     */
    private static boolean sInit;
    private static boolean sStart;

    public static TTAdManager get() {
        // 这里必须要保证 TTAdSdk 已经初始化了
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId) {
        doInit(context, appId);
    }

    //初始化穿山甲 SDK，简单判断一下SDK是否初始化，防止重复初始化
    private static void doInit(Context context, String appId) {
        if (sInit) {
            Log.d(TAG, "您已经初始化过了");
            return;
        }
        TTAdSdk.init(context, buildConfig(context, appId));
        sInit = true;
        Log.d(TAG, "初始化成功");
    }

    public static void start(final Context context, final StartCallback callback) {
        // 未初始化直接返回失败
        if (!sInit) {
            callback.onFailure(0, "还没初始化SDK，请先进行初始化");
            return;
        }

        // 如果已启动直接返回成功
        if (sStart) {
            callback.onSuccess();
            return;
        }

        // The result arrives asynchronously, so start returns before the callback fires; until one
        // start succeeds, each call to start begins a new TTAdSdk.start.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Set only once the SDK has started, so a failed start is tried again next time.
                sStart = true;

                callback.onSuccess();

                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                callback.onFailure(code, msg);

                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Builds the config from the given appId with debug mode on, title bar theme 1 and
     * multi-process support off.
     */
    private static TTAdConfig buildConfig(Context context, String appId) {
        /**
         * 配置信息
         * 应用id(必须)       appId
         * 是否为debug模式    debug(true)
         * 是否允许sdk展示通知栏提示, false则不展示 allowShowNotify
         * 允许直接下载的网络类型 directDownloadNetworkType
         */

         return new TTAdConfig.Builder()
                 .appId(appId)
                 .allowShowNotify(true)
                 .debug(true)
                 .titleBarTheme(1)
                 .allowShowNotify(false)
                 .directDownloadNetworkType(4, 3)
                 .supportMultiProcess(false)
                 .build();
    }

    public interface StartCallback {

        void onSuccess();

        void onFailure(int code, String msg);
    }
}
