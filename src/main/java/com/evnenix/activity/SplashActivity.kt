/*
 * Picks the app's first screen from the stored privacy consent. With consent, it starts the ad SDK
 * through TTAdManagerHolder and, from the start callback, opens CSJSplashActivity, or MainActivity
 * if the SDK fails to start. Without consent, it shows a PrivacyAgreementDialog and saves the
 * user's choice; agreeing opens MainActivity and posts an InitSdkEvent. Each path finishes this
 * activity so it does not stay on the back stack.
 */
package com.evnenix.activity

import android.content.Intent
import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.norletor.ads.pangle.activity.CSJSplashActivity
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.libs.common.app.BaseActivity
import com.norletor.libs.common.eventbus.EventBusUtils
import com.galladex.capp.MainActivity
import com.galladex.capp.databinding.ActivitySplashBinding
import com.galladex.capp.privacy.PrivacyAgreementDialog
import com.evnenix.PreferencesManager
import com.evnenix.event.InitSdkEvent

class SplashActivity : BaseActivity(){
    /**
     * Inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ImmersionBar.with(this).init()
        // onDisagree stores false, so a user who declined reaches the dialog again on the next
        // launch.
        if (PreferencesManager.getAgreed()){
            loadSplashAd()
        } else {
            showPrivacyDialog()
        }
    }

    private fun loadSplashAd(){
        val callback = object : TTAdManagerHolder.StartCallback {
            override fun onSuccess() {
                startActivity(Intent(this@SplashActivity, CSJSplashActivity::class.java).apply {
                    putExtra("splash_rit", "YOUR_SPLASH_AD_SLOT_ID")
                    // The class name is passed as a string so CSJSplashActivity can open
                    // MainActivity once the ad is done.
                    putExtra("target_activity", MainActivity::class.java.name)
                })
                finish()
            }

            // Ad SDK could not start: go straight to the main screen
            override fun onFailure(code: Int, msg: String?) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
        }

        TTAdManagerHolder.start(this, callback)
    }

    private fun showPrivacyDialog(){
        val dialog = PrivacyAgreementDialog()
        dialog.setListener(object : PrivacyAgreementDialog.OnPrivacyChoiceListener {
            override fun onAgree() {
                PreferencesManager.setAgreed(true)
                // Agreeing skips the splash ad for this launch; the dialog's host activity is this
                // SplashActivity.
                dialog.startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                EventBusUtils.postEvent(InitSdkEvent("Agree Privacy"))
                dialog.requireActivity().finish()
            }
            override fun onDisagree() {
                PreferencesManager.setAgreed(false)
                dialog.requireActivity().finish()
            }
        })
        dialog.show(supportFragmentManager, "PrivacyDialog")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
