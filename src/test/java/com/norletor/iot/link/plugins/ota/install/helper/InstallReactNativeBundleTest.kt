/*
 * Covers a successful bundle install. The zip is unpacked beside itself, the listener returns
 * false, and no progress report is published. Later the main looper schedules an RTC alarm that
 * relaunches the launcher activity and then exits the process with status 0. A temporary
 * SecurityManager records and blocks that exit so the test can carry on and inspect the alarm.
 */
package com.norletor.iot.link.plugins.ota.install.helper

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InstallReactNativeBundleTest {

    @Test
    fun bundleZipIsUnpackedIntoTheTargetFolderAndTheRestartScheduled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's launcher activity, which the restart opens.
        val launcher = ComponentName(activity, AppCompatActivity::class.java)
        shadowOf(activity.packageManager).apply {
            // The launcher entry lets the restart resolve an activity with the MAIN action and
            // LAUNCHER category.
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val published = mutableListOf<Pair<String, String>>()
        val listener = BundleInstallListener()
        val plugin = pluginOn(activity, listener, published)
        val dir = File(activity.getExternalFilesDir(null), "Download/ota/bundle")
        // One entry sits in a subfolder, to check that nested paths are recreated.
        val zip = writeZip(File(dir, "bundle.zip"), mapOf("index.android.bundle" to "var v = 2;", "drawable-mdpi/logo.png" to "png"))

        assertFalse(listener.onInstallReactNativeBundle(activity, plugin, bundleUpdate(zip)))
        // The files land in the zip's own folder, because the listener passes the zip's parent as
        // the target.
        assertEquals("var v = 2;", File(dir, "index.android.bundle").readText())
        assertEquals("png", File(dir, "drawable-mdpi/logo.png").readText())

        // Two seconds later the relaunch is set one second ahead and the process ends.
        val exits = mutableListOf<Int>()
        // The empty checkPermission lets every other check pass; checkExit records the status and
        // throws so the JVM keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            // Idling for three seconds covers the two-second delay, and the exception thrown from
            // the exit is swallowed here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        } catch (e: SecurityException) {
        } finally {
            // The manager is removed even on failure so later code can exit or set permissions
            // normally.
            System.setSecurityManager(null)
        }
        // The alarm must have been set before the exit was blocked.
        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC, alarm.type)
        assertEquals(launcher, shadowOf(alarm.operation).savedIntent.component)
        assertEquals(0, exits.first())
        // Success publishes nothing.
        assertTrue(published.isEmpty())
    }
}
