/*
 * Guards one-time setup of the Pangle ad SDK with process-wide flags. initAdSdk builds the config
 * and calls TTAdSdk.init once. startAdSdk marks the SDK as started only if init has already run.
 */
package com.norletor.ads.pangle

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Description：穿山甲SDK适配方案
 */
object ADDelegate {

    private var sInit = false
    private var sStart = false

    fun initAdSdk(context: Application, appId: String, appName: String) {
        if (sInit) {
            return
        }
        TTAdSdk.init(
            context,
            //强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
            TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                //落地页主题
                .titleBarTheme(1)
                //是否允许sdk展示通知栏提示
                .allowShowNotify(true)
                .debug(true)
                //wifi 下直接下载
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build()
        )
        // The flag is set only after TTAdSdk.init returns, so if init throws, the flag stays false
        // and a later call tries again.
        sInit = true
    }

    fun startAdSdk() {
        // Calling startAdSdk before initAdSdk does nothing.
        if (!sInit) {
            return
        }
        sStart = true
    }
}
