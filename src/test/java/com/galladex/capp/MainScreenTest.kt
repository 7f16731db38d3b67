/*
 * Robolectric tests that start MainActivity and check two things: the ad screens it opens when the
 * front end asks for ads, and the dialog it shows when the version check finds a newer package.
 * Each test gets its activity from mainScreen, which posts InitSdkEvent and then builds
 * MainActivity through setup. mainScreen keeps the controller in screen, so leaveMainScreen can
 * pause, stop and destroy it after the test. Before each test only 1.0.0.apk is served. A test
 * that needs an update offer serves again, adding 1.0.1.apk, before it starts the screen.
 */
package com.galladex.capp

import android.content.Intent
import android.os.Looper
import com.evnenix.event.InitSdkEvent
import com.facebook.react.bridge.Arguments
import com.galladex.net.ota.OtaTestSupport
import com.norletor.ads.pangle.activity.BannerActivity
import com.norletor.ads.pangle.activity.RewardVideoActivity
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.rn.ReactContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Set only by mainScreen and null until then, which is why the teardown goes through safe
     * calls.
     */
    private var screen: ActivityController<MainActivity>? = null

    /** The app reads the server's URL once, at its first version check: the local one, no update. */
    @Before
    fun serveTheCurrentVersion() {
        OtaTestSupport.serve("1.0.0.apk", ByteArray(1))
    }

    private fun mainScreen(): MainActivity {
        // The event is posted before the activity is built, so it is already out when
        // MainActivity's setup runs.
        EventBusUtils.postEvent(InitSdkEvent("consent"))
        // also stores the controller for the teardown before get() returns the started activity.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
    }

    /** The screen leaves, so it stops receiving the front end's requests. */
    @After
    fun leaveMainScreen() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun loadAd(codeId: String, type: String, params: Map<String, Any>) {
        val args = Arguments.createMap().apply { putMap("params", Arguments.makeNativeMap(params)) }
        // The call enters the bridge by module "NativeAD" and method "loadNativeAd", as a
        // front-end call would. Idling the main looper then runs the work it posted, so the
        // started activity is recorded before the test reads it.
        ReactContextProvider.provide().catalystInstance.callNativeMethod("NativeAD", "loadNativeAd", codeId, type, args)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun frontEndAdRequestsOpenTheirAdScreens() {
        val main = mainScreen()
        // a JavaScript number reaches Java as a Double
        loadAd("902", "RewardVideo", mapOf("amount" to 3.0, "name" to "gems"))
        val reward = shadowOf(main).nextStartedActivity
        assertEquals(RewardVideoActivity::class.java.name, reward.component!!.className)
        assertEquals("902", reward.getStringExtra("vertical_rit"))
        // Example: 3.0 arrives as a Double, yet the started intent carries it as the int extra 3.
        assertEquals(3, reward.getIntExtra("reward_amount", 0))
        assertEquals("gems", reward.getStringExtra("reward_name"))

        loadAd("903", "BannerView", emptyMap())
        val banner = shadowOf(main).nextStartedActivity
        assertEquals(BannerActivity::class.java.name, banner.component!!.className)
        assertEquals("903", banner.getStringExtra("banner_rit"))
    }

    @Test
    fun versionCheckAgainstTheLocalServerShowsTheUpdateDialog() {
        // With 1.0.0.apk and 1.0.1.apk both served, a package newer than the local 1.0.0 is on
        // offer.
        OtaTestSupport.serve("1.0.0.apk", ByteArray(1), "1.0.1.apk", ByteArray(1))
        mainScreen()
        // The answer arrives off the main thread, so the main looper is run for up to 20 seconds
        // until a dialog exists.
        OtaTestSupport.idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
