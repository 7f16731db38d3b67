/*
 * Drives the countdown Timer on Robolectric's paused main looper, moving virtual time forward with
 * idleFor so ticks and the finish are recorded in order. Each test builds fresh timers through
 * timer(), and all of them log into the shared events list. Duration and interval are chained
 * setters that must be called before start.
 */
package com.norletor.tool.common

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The countdown Timer. */
@RunWith(RobolectricTestRunner::class)
class CountdownTimerTest {
    private val events = ArrayList<String>()

    private fun timer() = object : Timer() {
        override fun onTick(millisLeft: Long) {
            // Rounds the remaining millis up to whole seconds. For example, 2999 ms gives (2999 +
            // 999) / 1000 = 3 and 1 ms gives 1, so labels stay stable when a tick arrives a little
            // late.
            events.add("tick ${(millisLeft + 999) / 1000}")
        }

        override fun onFinish() {
            events.add("finish")
        }
    }

    @Test
    fun ticksEachIntervalThenFinishes() {
        timer().setMillisInFuture(3000).setCountdownInterval(1000).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("tick 3", "tick 2", "tick 1", "finish"), events)
    }

    @Test
    fun zeroDurationFinishesAtOnceAndCancelStopsTicking() {
        timer().setMillisInFuture(0).setCountdownInterval(1000).start()
        // No looper idle comes first, so with a zero duration onFinish must run inside start
        // itself.
        assertEquals(listOf("finish"), events)

        events.clear()
        val running = timer().setMillisInFuture(3000).setCountdownInterval(1000).start()
        // idle() runs only what is due now, which is the first tick with 3000 ms left. cancel then
        // drops every later tick and the finish.
        shadowOf(Looper.getMainLooper()).idle()
        running.cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("tick 3"), events)
    }

    @Test
    fun noIntervalTicksOnceAndFinishesAtTheEnd() {
        // The first timer keeps the default interval and the second sets 0. The test expects both
        // to behave alike: one tick at start, then a finish at 3000 ms.
        timer().setMillisInFuture(3000).start()
        timer().setMillisInFuture(3000).setCountdownInterval(0).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("tick 3", "tick 3"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("tick 3", "tick 3", "finish", "finish"), events)
    }
}
