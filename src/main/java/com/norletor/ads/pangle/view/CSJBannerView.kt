/*
 * A FrameLayout that loads and shows one Pangle express banner ad. Construction creates the ad
 * loader. Callers set the code id and size, then call loadBannerAd, which requests one ad, keeps
 * it in mTTAd, binds listeners and renders it. On render success the rendered view replaces the
 * container's children. Clicks, render errors, successful renders and dismissals are each reported
 * to ADPlayMessage under the BannerView type.
 */
package com.norletor.ads.pangle.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.ads.pangle.data.ADType
import com.norletor.rn.modules.message.ADPlayMessage

class CSJBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var codeId: String = "",
    private var expressViewWidth: Int = 0,
    private var expressViewHeight: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * If this is still null, loadBannerAd builds the slot but never sends a request.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * The ad currently shown; it is destroyed and replaced on each successful load.
     */
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Milliseconds when render() was requested for the current ad.
     */
    private var startTime: Long = 0

    /**
     * Runs during construction, so the loader exists before any setter or load call.
     */
    init {
        initConfig()
    }

    fun setCodeId(codeId: String) {
        this.codeId = codeId
    }

    fun setExpressViewWidth(expressViewWidth: Int) {
        this.expressViewWidth = expressViewWidth
    }

    fun setExpressViewHeight(expressViewHeight: Int) {
        this.expressViewHeight = expressViewHeight
    }

    private fun initConfig() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context)
        TTAdManagerHolder.get().requestPermissionIfNecessary(context)
    }

    fun loadBannerAd() {
        // Clears the old banner first, so the container stays empty while the request is pending.
        removeAllViews()

        // codeId and the size are read here, so the setters must run before loading. For example,
        // width 320 and height 50 request a 320x50 dp template.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setAdCount(1) //请求广告数量为1到3条
            .setExpressViewAcceptedSize(
                expressViewWidth.toFloat(),
                expressViewHeight.toFloat()
            ) //期望个性化模板广告view的size,单位dp
            .build()

        Log.d("BannerActivity", "adSlot = $adSlot")

        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.d("BannerActivity", "load error : " + code + ", " + message)
                // A load error leaves the container empty and sends nothing to ADPlayMessage.
                removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty result leaves mTTAd unchanged, but its view was already removed
                // at the start of loadBannerAd.
                if (ads == null || ads.isEmpty()) {
                    return
                }
                // Destroys the previous ad before the reference is overwritten, because it can't
                // be reached afterwards.
                mTTAd?.destroy()
                mTTAd = ads.get(0)
                // Listeners are bound before render() so the render callbacks reach them.
                bindAdListener(mTTAd!!)
                startTime = System.currentTimeMillis()
                mTTAd?.render()

                Log.d("BannerActivity", "load success!")

            }
        })
    }

    /**
     * Empties the container and destroys the current ad; call this when the host view goes away.
     */
    fun onDestroy() {
        removeAllViews()
        mTTAd?.destroy()
    }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                Log.d("BannerActivity", "onAdClicked type = $type")

                // 数据模型
                val map: HashMap<String, String> = HashMap()
                map.put("action", "BarClick")
                map.put("message", "广告中产生了点击行为")
                // Clicks are reported with false as the second flag, while render, error and close
                // events report true.
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, false, map)
            }

            override fun onAdShow(view: View, type: Int) {
                Log.d("BannerActivity", "onAdShow type = $type")
            }

            override fun onRenderFail(view: View, msg: String?, type: Int) {
                Log.d("BannerActivity", "onRenderFail type = $type  msg = $msg")

                // 数据模型
                val map: HashMap<String, String> = HashMap()
                map.put("action", "Error")
                // The message joins the SDK's type and message; for example, type 1 with a null
                // msg gives "1, null".
                map.put("message", "$type, $msg")
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Removing the children first keeps at most one rendered banner in the container.
                removeAllViews()

                // 先清空容器，再添加渲染好的广告view
                addView(view)

                // 数据模型
                val map: HashMap<String, String> = HashMap()
                map.put("action", "Complete")
                map.put("message", "广告素材播放完成")
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)
            }

            override fun onAdDismiss() {

                // 数据模型
                val map: HashMap<String, String> = HashMap()
                map.put("action", "Close")
                map.put("message", "广告关闭")
                // A dismissal reports "Close" but leaves the rendered view in the container.
                ADPlayMessage.adPlayResponse(ADType.BannerView.type, true, map)
            }
        })
        // 仅下载类广告需要下载监听
        if (ad.interactionType != 4) {
            // Only interaction type 4 gets the download listener; every other ad returns here with
            // just the interaction listener.
            return
        }
        // The download callbacks only log, and none of them sends anything to ADPlayMessage.
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {

            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d("BannerActivity", "onDownloadActive")
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d("BannerActivity", "onDownloadPaused")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                Log.d("BannerActivity", "onDownloadFailed")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                Log.d("BannerActivity", "onDownloadFinished")
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                Log.d("BannerActivity", "onInstalled")
            }
        })
    }

    /**
     * Returns this same instance, typed as CSJBannerView.
     */
    fun getBannerView(): CSJBannerView {
        return this
    }
}
