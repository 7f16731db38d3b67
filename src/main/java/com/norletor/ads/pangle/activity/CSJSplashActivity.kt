/*
 * Shows a splash ad in a plain FrameLayout, then moves to the activity named by the
 * target_activity extra. On error the load listener moves on at once; on success it swaps the ad
 * view into the container. Skip and time-over both move on too, and the done flag lets only the
 * first of these take effect.
 */
package com.norletor.ads.pangle.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.norletor.ads.pangle.config.TTAdManagerHolder

/**
 * 开屏广告：加载并展示开屏广告，结束后打开 target_activity；加载失败时立即打开。
 */
class CSJSplashActivity : AppCompatActivity() {

    private lateinit var container: FrameLayout
    private var done = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)

        val adSlot = AdSlot.Builder()
            .setCodeId(intent.getStringExtra("splash_rit"))
            .build()
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "splash load error: $code, $message")
                goToTarget()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdShow(view: View, type: Int) {
                        Log.d(TAG, "splash show")
                    }

                    override fun onAdSkip() = goToTarget()

                    override fun onAdTimeOver() = goToTarget()
                })
                // The container is cleared before the ad view goes in, so it holds only that view.
                container.removeAllViews()
                container.addView(ad.splashView)
            }
        }, AD_TIME_OUT)
    }

    private fun goToTarget() {
        // Error, skip and time-over can each reach this point; the flag makes the first one win,
        // so the target starts once.
        if (done) return
        done = true
        // Without the extra, only finish runs.
        intent.getStringExtra("target_activity")?.let {
            startActivity(Intent().setClassName(this, it))
        }
        finish()
    }

    companion object {
        private const val TAG = "CSJSplashActivity"
        private const val AD_TIME_OUT = 3500
    }
}
