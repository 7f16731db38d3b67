/*
 * Robolectric tests that drive the app's ad screens and check the ADPlayEvent steps they emit to
 * the front end. Before each test, Init.initAD runs on the application and MainActivity is built
 * as the host. adSteps renders each ADPlayEvent from the bridge's emitted events as adType,
 * isPlayed and params.action. idle runs the main looper so that callbacks posted to it have
 * finished before a test reads the results. The tests cover the splash with no slot, the
 * insert-screen dialog, the reward video, and the banner both as an activity and as a view made
 * through the React Native UI manager.
 */
package com.norletor.ads

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.facebook.react.ReactApplication
import com.galladex.capp.MainActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.galladex.sdk.Init
import com.norletor.ads.pangle.activity.BannerActivity
import com.norletor.ads.pangle.activity.CSJSplashActivity
import com.norletor.ads.pangle.activity.RewardVideoActivity
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.ads.pangle.dialog.InsertScreenDialogFragment
import com.norletor.ads.pangle.view.CSJBannerView
import com.norletor.rn.ReactContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    private lateinit var host: MainActivity

    @Before
    fun startHostAndAdSdk() {
        Init.initAD(RuntimeEnvironment.getApplication())
        // Init.initAD runs before the host is built, so the ad SDK is ready when any ad screen
        // starts.
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The ad steps the front end received: adType, isPlayed and action of each ADPlayEvent. */
    private fun adSteps(): List<String> = ReactContextProvider.provide().catalystInstance.emittedEvents
        .filter { it.first == "ADPlayEvent" }
        .map { event ->
            val map = event.second as ReadableMap
            "${map.getString("adType")} ${map.toHashMap()["isPlayed"]} ${map.getMap("params")!!.getString("action")}"
        }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun splashWithoutASlotOpensTheTargetAtOnce() {
        val intent = Intent(host, CSJSplashActivity::class.java)
            .putExtra("target_activity", MainActivity::class.java.name)
        // Only target_activity is given, with no slot id, so the splash has nothing to load and
        // starts the target right away.
        val splash = Robolectric.buildActivity(CSJSplashActivity::class.java, intent).setup().get()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun insertScreenLoadsShowsReportsAndCloses() {
        // "901" is the code id. After idling, the dialog reports Complete and then Close, and
        // removes itself.
        InsertScreenDialogFragment.newInstance("901").show(host.supportFragmentManager, "insert")
        idle()
        assertEquals(listOf("InsertScreen true Complete", "InsertScreen true Close"), adSteps())
        // Once the Close step runs, no fragment is left under the tag "insert".
        assertEquals(null, host.supportFragmentManager.findFragmentByTag("insert"))
    }

    @Test
    fun rewardVideoReportsItsStepsWithTheReward() {
        val intent = Intent(host, RewardVideoActivity::class.java)
            .putExtra("vertical_rit", "902").putExtra("reward_amount", 5).putExtra("reward_name", "coins")
        // Amount 5 and name "coins" come in as extras, as MainScreenTest shows the front end's
        // loadAd passing them on.
        val reward = Robolectric.buildActivity(RewardVideoActivity::class.java, intent).setup().get()
        idle()
        assertEquals(
            listOf("RewardVideo true Complete", "RewardVideo true Reward", "RewardVideo true Close"), adSteps()
        )
        // emittedEvents[1] is read as the Reward step, second in the list above. Its message joins
        // amount and name: "5 coins".
        val reported = ReactContextProvider.provide().catalystInstance.emittedEvents[1].second as ReadableMap
        assertEquals("5 coins", reported.getMap("params")!!.getString("message"))
        // After Close, the activity has already called finish.
        assertTrue(reward.isFinishing)
    }

    @Test
    fun bannerScreenAndViewManagerRenderTheBanner() {
        val banner = Robolectric.buildActivity(BannerActivity::class.java, Intent().putExtra("banner_rit", "903"))
            .setup().get()
        idle()
        // The activity's content holds a CSJBannerView, and its first child shows "Ad " followed
        // by the code id.
        val shown = banner.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as CSJBannerView
        assertEquals("Ad 903", (shown.getChildAt(0) as TextView).text)

        // <BannerViewManager loadBannerView={{codeId: "904", ...}}/> on the front end: the UI manager
        // asks the registered manager for a view, then sets its prop
        val uiManager = (host.applicationContext as ReactApplication).reactNativeHost.reactInstanceManager
        // createView asks the manager registered as "BannerViewManager" for a view; updateView
        // then sets its loadBannerView prop from the map, including the Double sizes.
        val view = uiManager.createView("BannerViewManager") as CSJBannerView
        uiManager.updateView("BannerViewManager", view, "loadBannerView",
            Arguments.makeNativeMap(mapOf("codeId" to "904", "expressViewWidth" to 300.0, "expressViewHeight" to 50.0)))
        idle()
        assertEquals("Ad 904", (view.getChildAt(0) as TextView).text)
        // There are two Complete steps: one for the activity's banner 903 and one for the view's
        // banner 904.
        assertEquals(listOf("BannerView true Complete", "BannerView true Complete"), adSteps())

        // the component unmounts: the UI manager drops the view, which lets its ad go
        uiManager.dropView("BannerViewManager", view)
        // After dropView the view has no children left.
        assertEquals(0, view.childCount)
    }
}
