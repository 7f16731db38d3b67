/*
 * Loads a reward video using the code id, amount and name from the intent, and shows it as soon as
 * it loads. Each step goes to the front end through report, which sends the reward video type, a
 * played flag and a map holding an action name and a text. The activity finishes after a load
 * error or when the ad closes.
 */
package com.norletor.ads.pangle.activity

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.ads.pangle.data.ADType
import com.norletor.rn.modules.message.ADPlayMessage

/**
 * 激励视频：加载并展示激励视频，每一步通过 ADPlayMessage 告知前端，关闭后结束。
 */
class RewardVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        val adSlot = AdSlot.Builder()
            .setCodeId(intent.getStringExtra("vertical_rit"))
            .setRewardAmount(intent.getIntExtra("reward_amount", 0))
            .setRewardName(intent.getStringExtra("reward_name"))
            .build()
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                // The front end gets a not-played Error carrying the SDK code and message, and
                // then the empty page closes.
                report(false, "Error", "$code, $message")
                finish()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(Listener())
                ad.showRewardVideoAd(this@RewardVideoActivity)
            }

            // The loaded ad is shown at once; the cached notice needs nothing more.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
        })
    }

    /**
     * An inner class, so that report and finish reach the activity; only Close, Complete and a
     * verified Reward report as played.
     */
    private inner class Listener : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            Log.d(TAG, "Callback --> rewardVideoAd show")
        }

        override fun onAdVideoBarClick() = report(false, "BarClick", "广告中产生了点击行为")

        override fun onAdClose() {
            report(true, "Close", "用户主动关闭")
            finish()
        }

        override fun onVideoComplete() = report(true, "Complete", "广告素材播放完成")

        override fun onSkippedVideo() = report(false, "Skipped", "用户在观看素材时点击了跳过")

        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) =
            report(rewardVerify, "Reward", "$rewardAmount ${rewardName.orEmpty()}")
    }

    private fun report(isPlayed: Boolean, action: String, message: String) {
        ADPlayMessage.adPlayResponse(ADType.RewardVideo.type, isPlayed, mapOf("action" to action, "message" to message))
    }

    companion object {
        private const val TAG = "RewardVideoActivity"
    }
}
