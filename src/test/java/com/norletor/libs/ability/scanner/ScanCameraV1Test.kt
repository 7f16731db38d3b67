/*
 * Drives the camera scanner activity's preview callback directly with made-up frames. A blank
 * frame must leave the activity running. A frame holding a readable QR code must finish it with
 * RESULT_OK and the decoded text in the "code" extra.
 */
package com.norletor.libs.ability.scanner

import android.app.Activity
import android.hardware.Camera
import com.norletor.libs.ability.scanner.impl.camera.impl.v1.CameraScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScanCameraV1Test {

    @Test
    @Suppress("DEPRECATION")
    fun previewFrameHoldingACodeGivesTheCodeBack() {
        val screen = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
        // The delegate is a Kotlin lazy property, so its backing field carries the $delegate
        // suffix; reading value yields the delegate instance that owns previewCallback.
        val delegate = ReflectionHelpers.getField<Lazy<Any>>(screen, "delegate\$delegate").value
        val preview = ReflectionHelpers.getField<Camera.PreviewCallback>(delegate, "previewCallback")

        // A 640x480 "Y800" frame: one luminance byte a pixel, white, then with a QR code in it.
        val frame = ByteArray(640 * 480) { 0xFF.toByte() }
        // An all-white frame holds no code, so the activity must keep running; a null camera
        // argument is enough for the callback here.
        preview.onPreviewFrame(frame, null)
        assertFalse(screen.isFinishing)
        val matrix = qrCode("V1-0042", 300)
        // The 300x300 matrix is drawn dark and centred in the 640x480 frame: x offset (640-300)/2
        // = 170, y offset (480-300)/2 = 90, and each row starts at (y+90)*640.
        for (y in 0 until 300) for (x in 0 until 300) if (matrix[x, y]) frame[(y + 90) * 640 + x + 170] = 0
        preview.onPreviewFrame(frame, null)

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("V1-0042", shadowOf(screen).resultIntent.getStringExtra("code"))
    }
}
