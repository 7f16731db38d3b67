package com.galladex.capp

import android.content.Intent
import android.os.Looper
import com.evnenix.event.InitSdkEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.galladex.net.ota.OtaTestSupport
import com.norletor.ads.pangle.activity.BannerActivity
import com.norletor.ads.pangle.activity.RewardVideoActivity
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.rn.ReactContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private var screen: ActivityController<MainActivity>? = null

    private fun mainScreen(): MainActivity {
        EventBusUtils.postEvent(InitSdkEvent("consent"))
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
    }

    /** The screen leaves, so it stops receiving the front end's requests. */
    @After
    fun leaveMainScreen() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun loadAd(codeId: String, type: String, params: Map<String, Any> = emptyMap()) {
        val args = Arguments.createMap().apply { putMap("params", Arguments.makeNativeMap(params)) }
        ReactContextProvider.provide().catalystInstance.callNativeMethod("NativeAD", "loadNativeAd", codeId, type, args)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun frontEndAdRequestsOpenTheirAdScreens() {
        val main = mainScreen()
        loadAd("901", "InsertScreen")
        val steps = ReactContextProvider.provide().catalystInstance.emittedEvents
            .filter { it.first == "ADPlayEvent" }
            .map { ((it.second as ReadableMap).getMap("params")!!).getString("action") }
        assertEquals(listOf("Complete", "Close"), steps)

        loadAd("902", "RewardVideo", mapOf("amount" to 5, "name" to "coins"))
        val reward = shadowOf(main).nextStartedActivity
        assertEquals(RewardVideoActivity::class.java.name, reward.component!!.className)
        assertEquals("902", reward.getStringExtra("vertical_rit"))
        assertEquals(5, reward.getIntExtra("reward_amount", 0))
        assertEquals("coins", reward.getStringExtra("reward_name"))

        loadAd("903", "BannerView")
        val banner = shadowOf(main).nextStartedActivity
        assertEquals(BannerActivity::class.java.name, banner.component!!.className)
        assertEquals("903", banner.getStringExtra("banner_rit"))
    }

    @Test
    fun versionCheckAgainstTheLocalServerShowsTheUpdateDialog() {
        OtaTestSupport.serve("1.0.0.apk", ByteArray(1), "1.0.1.apk", ByteArray(1))
        mainScreen()
        OtaTestSupport.idleUntil { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
