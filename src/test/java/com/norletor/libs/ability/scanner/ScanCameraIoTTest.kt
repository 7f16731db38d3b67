/*
 * Follows a scan from the host activity to the camera scanner screen and back. The host starts the
 * scanner for a result. The test builds the screen from that intent and feeds a code into the HMS
 * view's callback. The screen then finishes and plays one tone. Its result is handed back to the
 * host, which records the source and the text.
 */
package com.norletor.libs.ability.scanner

import android.Manifest
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.ml.scan.HmsScan
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.impl.camera.impl.hw.CameraScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScanCameraIoTTest {

    @Test
    fun codeReadByTheHmsViewComesBackToTheHost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val host = Robolectric.buildActivity(IoTHost::class.java).setup().get()
        host.startCameraScanner()
        // The scanner is started after the call returns, so the test waits until a started
        // activity is recorded.
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(CameraScannerActivity::class.java.name, scan.intent.component?.className)

        // The scanner screen is built from the very intent the host sent.
        val screen = Robolectric.buildActivity(CameraScannerActivity::class.java, scan.intent).setup().get()
        // The camera SDK hands what it read to the callback the screen gave it.
        ReflectionHelpers.getField<OnResultCallback>(screen.provideRemoteView(), "callback")
            .onResult(arrayOf(HmsScan("IOT-0042")))
        assertTrue(screen.isFinishing)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        // The screen's result code and intent are passed back to the host as the answer to its
        // request.
        shadowOf(host).receiveResult(scan.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The host records the source it was read from together with the scanned text.
        assertEquals(listOf(DataSource.内置_摄像_手机____ to "IOT-0042"), host.reads)
    }
}
