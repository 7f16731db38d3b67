/*
 * Robolectric checks of the app's start: the manifest's application hands on to MainApplication,
 * log entries reach the day's file, stored consent lets a later start set up the ad SDK, an
 * uncaught exception is saved to both the crash file and the log, and a traces write with nothing
 * failing ends the crash handler's watch. Files are looked up under MainApplication's files
 * directory, named by the day stamp.
 */
package com.evnenix

import android.app.Application
import android.content.Context
import android.os.FileObserver
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.crash.CrashHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.security.Permission
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Eight digits, year then month then day on the local clock, the same stamp that the log and
     * crash file names end with.
     */
    private val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    @Test
    fun startCreatesMainApplicationAndLogsToTodaysFile() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SophixStubApplication)
        val main = app.applicationContext
        assertTrue(main is MainApplication)

        // The '%' checks that message text is written as it is and not read as a format sign.
        LogDelegate.i("start", "booted 100%")
        LogDelegate.j("start", "offer", """{"promo":"50% off"}""")
        LogDelegate.sync()
        val text = File(main.filesDir, "logs/log/log_$day.xlog").readText()
        // The header as HeaderProvider builds it: level tag, the args, the device, no frontend
        // part since none was reported, then the app version and build stamp.
        assertTrue(text, text.contains("[I/info] [start] [device unknown] [app 1.0.0 250428_1001]"))
        assertTrue(text, text.contains("booted 100%"))
        // The compact JSON comes back with a space after the colon, so j reformats its argument.
        assertTrue(text, text.contains("\"promo\": \"50% off\""))
    }

    @Test
    fun startWithConsentStoredInitialisesTheAdSdk() {
        // The first start had no consent stored.
        assertNull(TTAdSdk.getAdManager())
        PreferencesManager.setAgreed(true)

        // Application's hidden attach, reached by reflection, gives the new stub a base context as
        // the system does before onCreate.
        val second = SophixStubApplication()
        Application::class.java.getDeclaredMethod("attach", Context::class.java)
            .apply { isAccessible = true }
            .invoke(second, RuntimeEnvironment.getApplication().baseContext)
        second.onCreate()

        assertTrue(second.applicationContext is MainApplication)
        assertNotNull(TTAdSdk.getAdManager())
    }

    @Test
    fun uncaughtExceptionIsRecordedInTheCrashFileAndTheLog() {
        val main = RuntimeEnvironment.getApplication().applicationContext
        var exitStatus: Int? = null
        // The crash handler ends the process once the crash is saved: the exit is stopped here.
        System.setSecurityManager(object : SecurityManager() {
            // Every other check is allowed; only exit is stopped.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                // Only the first status is kept, in case exit is tried again.
                if (exitStatus == null) exitStatus = status
                throw SecurityException("exit $status")
            }
        })
        try {
            // join waits until the thread's uncaught-exception handling, its exit attempt
            // included, has finished.
            Thread { throw IllegalStateException("boom", RuntimeException("root")) }.apply { start(); join() }
        } finally {
            System.setSecurityManager(null)
        }

        val crash = File(main.filesDir, "logs/crash/crash_$day.log").readText()
        assertTrue(crash, crash.contains("throwable = java.lang.IllegalStateException: boom"))
        // with its stack trace and cause
        assertTrue(crash, Regex("boom\\s+at [\\s\\S]*Caused by: java.lang.RuntimeException: root").containsMatchIn(crash))
        val log = File(main.filesDir, "logs/log/log_$day.xlog").readText()
        assertTrue(log, log.contains("saved ${main.filesDir}/logs/crash/crash_$day.log"))
        // the log module's handler ran too, with the stack trace, and handed on to the crash record
        assertTrue(log, Regex("IllegalStateException: boom\\s+at ").containsMatchIn(log))
        assertEquals(0, exitStatus)
    }

    @Test
    fun aTracesWriteWithNoProcessNotRespondingEndsItsWatch() {
        // the system writes a traces file, but no process of ours is not responding
        ReflectionHelpers.getField<FileObserver>(CrashHandler, "fileObserver").onEvent(FileObserver.CLOSE_WRITE, "traces.txt")
        // Polls the log tag crash every 200 ms for up to 15 s.
        val end = System.currentTimeMillis() + 15000
        while (ShadowLog.getLogsForTag("crash").none { it.msg == "process error state info invisible" }) {
            assertTrue("still watching", System.currentTimeMillis() < end)
            Thread.sleep(200)
        }
    }
}
