/*
 * Robolectric checks of the consent flow on the splash screen. A fresh start shows the consent
 * dialog with the policy page, disagreeing closes without storing consent, and agreeing stores it
 * and moves to the main screen with the ad SDK started. Stored consent leads through the splash ad
 * to the main screen, and a policy link opens its own page screen. Each test starts the splash
 * from the launcher intent and finds the dialog by its fragment tag.
 */
package com.galladex.capp

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evnenix.PreferencesManager
import com.evnenix.activity.SplashActivity
import com.evnenix.event.InitSdkEvent
import com.galladex.capp.privacy.PrivacyProtocolActivity
import com.norletor.ads.pangle.activity.CSJSplashActivity
import com.norletor.libs.common.eventbus.EventBusUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The launcher activity, started as Android starts it. */
    private fun launch(): SplashActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Lets the posted start-up work run, so the dialog fragment is in place before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    /**
     * null when no fragment has that tag, that is, when no dialog was shown.
     */
    private fun consentDialog(splash: SplashActivity) =
        splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as DialogFragment?

    @Test
    fun freshStartShowsTheConsentDialogWithThePolicy() {
        val dialog = consentDialog(launch())!!
        assertTrue(dialog.dialog!!.isShowing)
        // The policy is given to the web view as data, not as a URL.
        val page = shadowOf(dialog.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains("隐私政策"))
    }

    @Test
    fun disagreeClosesAndTheNextStartAsksAgain() {
        val splash = launch()
        consentDialog(splash)!!.requireView().findViewById<Button>(R.id.btnDisagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(PreferencesManager.getAgreed())
        // A second start in the same test shows the dialog again, since nothing was stored.
        assertNotNull(consentDialog(launch()))
    }

    @Test
    fun agreeStoresConsentOpensTheMainScreenAndStartsTheAdSdk() {
        val splash = launch()
        assertNull(TTAdSdk.getAdManager())
        consentDialog(splash)!!.requireView().findViewById<Button>(R.id.btnAgree).performClick()
        assertTrue(PreferencesManager.getAgreed())
        // nextStartedActivity takes the next intent the splash started.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertNotNull(TTAdSdk.getAdManager())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun startWithConsentGoesThroughTheSplashAdToTheMainScreen() {
        PreferencesManager.setAgreed(true)
        // Consent is stored and the event posted before the splash starts, so this start takes the
        // consented path with no dialog.
        EventBusUtils.postEvent(InitSdkEvent("consent stored"))
        val splash = launch()
        val ad = shadowOf(splash).nextStartedActivity
        assertEquals(CSJSplashActivity::class.java.name, ad.component!!.className)
        val splashAd = Robolectric.buildActivity(CSJSplashActivity::class.java, ad).setup().get()
        // Runs the ad screen's posted work so that it moves on.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splashAd).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLinkInThePolicyOpensTheWebPageScreen() {
        val splash = launch()
        val webView = consentDialog(splash)!!.requireView().findViewById<WebView>(R.id.webView)
        val url = "https://www.example.com/privacy.html"
        // true means the app handles the link itself rather than loading it in the dialog's web
        // view.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
        val opened = shadowOf(splash).nextStartedActivity
        assertEquals(PrivacyProtocolActivity::class.java.name, opened.component!!.className)

        val page = Robolectric.buildActivity(PrivacyProtocolActivity::class.java, opened).setup().get()
        // its own header (back and title) is not under an action bar
        assertNull(page.supportActionBar)
        assertNull(splash.supportActionBar)
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.title).text)
        // The page screen loads the same URL it was opened with.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
