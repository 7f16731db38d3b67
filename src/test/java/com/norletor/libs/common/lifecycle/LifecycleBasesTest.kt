/*
 * Checks the lifecycle base classes under Robolectric. The activity and service tests drive the
 * component through its states with a controller. They then read the event names the observers
 * logged under their tags, with the Lifecycle.Event. prefix removed by events. The application
 * test registers a FullLifecycleObserver and moves the process lifecycle by hand. The
 * intent-service test waits on a latch, since an IntentService handles intents on a worker thread.
 */
package com.norletor.libs.common.lifecycle

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.norletor.libs.common.lifecycle.impl.LifecycleActivity
import com.norletor.libs.common.lifecycle.impl.LifecycleApplication
import com.norletor.libs.common.lifecycle.impl.LifecycleIntentService
import com.norletor.libs.common.lifecycle.impl.LifecycleService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Lifecycle bases and observers: LifecycleActivity, LifecycleApplication observers, LifecycleService, LifecycleIntentService. */
@RunWith(RobolectricTestRunner::class)
class LifecycleBasesTest {
    /**
     * Empty subclasses: everything observed comes from the bases.
     */
    class ScreenActivity : LifecycleActivity()

    class PlainService : LifecycleService()

    class WorkService : LifecycleIntentService("work") {
        override fun onHandleNonNullIntent(intent: Intent) {
            // Records the action and releases the latch so the waiting test thread can go on.
            handled.add(intent.action!!)
            done.countDown()
        }

        /**
         * The state lives in the companion so the test can read it without holding the instance
         * the framework created; the latch starts at 1, so the first handled intent releases the
         * wait.
         */
        companion object {
            val handled = ArrayList<String>()
            val done = CountDownLatch(1)
        }
    }

    /**
     * Observers log each event's name as the message; removePrefix keeps the constant name and
     * leaves messages without the prefix unchanged.
     */
    private fun events(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg.removePrefix("Lifecycle.Event.") }

    @Test
    fun activityReportsItsLifecycle() {
        // Driving the activity from setup to destroy must log all six events in order.
        Robolectric.buildActivity(ScreenActivity::class.java).setup().pause().stop().destroy()
        assertEquals(
            listOf("ON_CREATE", "ON_START", "ON_RESUME", "ON_PAUSE", "ON_STOP", "ON_DESTROY"),
            events(ActivityObserver::class.java.name)
        )
    }

    @Test
    fun processEventsReachTheAppObservers() {
        // the app's own application is a LifecycleApplication; its lifecycle is the process's
        val app = RuntimeEnvironment.getApplication().applicationContext as LifecycleApplication
        // The identity check shows the application hands out the process owner's own lifecycle, so
        // events moved on it reach the app observers.
        assertSame(ProcessLifecycleOwner.get().lifecycle, app.lifecycle)
        val heard = ArrayList<String>()
        app.addAppLifecycleObserver(object : FullLifecycleObserver {
            override fun onCreate() { heard.add("create") }
            override fun onStart() { heard.add("start") }
            override fun onResume() { heard.add("resume") }
            override fun onPause() { heard.add("pause") }
            override fun onStop() { heard.add("stop") }
            override fun onDestroy() { heard.add("destroy") }
        })
        // Robolectric starts no manifest provider, so nothing drives ProcessLifecycleOwner: the
        // test moves it as it moves when the app comes to the front and goes to the back.
        val process = app.lifecycle as LifecycleRegistry
        // Events go in their legal order without ON_DESTROY, and the observer must report exactly
        // these five.
        listOf(ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP).forEach { process.handleLifecycleEvent(it) }
        assertEquals(listOf("create", "start", "resume", "pause", "stop"), heard)
    }

    @Test
    fun serviceReportsItsLifecycle() {
        val controller = Robolectric.buildService(PlainService::class.java).create().startCommand(0, 1)
        // Idling runs any lifecycle dispatch that was posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.STARTED, controller.get().lifecycle.currentState)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // A service has no resume or pause, so its log reads create, start, stop, destroy under
        // the lifecycle-service tag.
        assertEquals(listOf("ON_CREATE", "ON_START", "ON_STOP", "ON_DESTROY"), events("lifecycle-service"))
    }

    @Test
    fun intentServiceHandsOnIntentsAndReportsItsLifecycle() {
        // The intent given here is the one startCommand delivers, so its action sync is what the
        // worker records.
        val controller = Robolectric.buildService(WorkService::class.java, Intent("sync")).create()
        assertNull(controller.get().onBind(Intent()))
        controller.startCommand(0, 1)
        // The test blocks up to 5 seconds on the latch, because the looper does not run the worker
        // thread.
        assertTrue(WorkService.done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("sync"), WorkService.handled)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.STARTED, controller.get().lifecycle.currentState)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // After destroy the state is DESTROYED, and the intent service logs the same four events
        // as the plain service.
        assertEquals(Lifecycle.State.DESTROYED, controller.get().lifecycle.currentState)
        assertEquals(listOf("ON_CREATE", "ON_START", "ON_STOP", "ON_DESTROY"), events("lifecycle-service"))
    }
}
