/*
 * Checks the SystemUtil helpers. A device number becomes an exit number by stripping leading
 * zeros, hashing and fitting the result to 8 characters. An activity can be started by class name
 * with a JSON string in the bundleData extra. The toast helper shows its text.
 */
package com.norletor.libs.common.util

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** SystemUtil: getExitNumber, startActivityByName, toast. */
@RunWith(RobolectricTestRunner::class)
class SystemUtilTest {

    @Test
    fun exitNumberStartByNameAndToast() {
        // MD5(MD5("123")) byte by byte in decimal, last 8 characters
        assertEquals("16227119", getExitNumber("000123"))

        val app = RuntimeEnvironment.getApplication()
        startActivityByName(app, Activity::class.java.name, "{\"k\":1}")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, started.component!!.className)
        assertEquals("{\"k\":1}", started.getStringExtra("bundleData"))
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, so the flag is
        // checked by masking the intent's flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.toast("saved")
        // Idling runs anything the toast call posted before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exitNumberRules() {
        // Leading zeros go: 000123 becomes 123, which is why getExitNumber("000123") hashes 123.
        assertEquals("123", removeZeroCode("000123"))
        // fewer than 8 characters are padded with 8 in front
        assertEquals("88888123", getUniqueCode("123"))
        // Longer input keeps its last 8 characters, so 123456789 drops its leading 1.
        assertEquals("23456789", getUniqueCode("123456789"))
        // a device number that is not a number gives null
        assertNull(getExitNumber("A12"))
        // an unknown class starts nothing
        val app = RuntimeEnvironment.getApplication()
        startActivityByName(app, "com.example.Missing", null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
