package com.norletor.libs.ability.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PermissionGroupInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.impl.camera.R
import com.norletor.libs.ability.scanner.impl.camera.impl.toc.CameraScannerActivity
import com.norletor.rn.ReactContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToneGenerator
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanPictureToCTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pictureWithQrCodeReachesTheFrontEndAndOneWithoutKeepsTheScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val host = Robolectric.buildActivity(ToCHost::class.java).setup().get()
        host.startCameraScanner()
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(CameraScannerActivity::class.java.name, scan.intent.component?.className)

        val screen = Robolectric.buildActivity(CameraScannerActivity::class.java, scan.intent).setup().get()
        assertEquals("SCAN THE DEVICE CODE", screen.findViewById<TextView>(R.id.hint)!!.text.toString())

        pick(screen, picture("blank.png") { _, _ -> false })
        assertFalse(screen.isFinishing)
        val matrix = qrCode("https://example.com/device/42", 300)
        pick(screen, picture("qr.png") { x, y -> matrix[x, y] })
        assertTrue(screen.isFinishing)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        shadowOf(host).receiveResult(scan.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(listOf(DataSource.内置_摄像_手机____ to "https://example.com/device/42"), host.reads)
        val event = ReactContextProvider.provide().catalystInstance.emittedEvents.single()
        assertEquals("NativeCameraScannerResultEvent", event.first)
        assertEquals(mapOf("code" to "https://example.com/device/42"), (event.second as ReadableMap).toHashMap())
    }

    @Test
    fun deniedCameraOpensNoScreenAndCancelReturnsNothing() {
        // PermissionX's reason dialog names the permission groups.
        for (group in listOf("android.permission-group.CAMERA", "android.permission-group.READ_MEDIA_VISUAL")) {
            shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().also { it.name = group; it.labelRes = android.R.string.untitled })
        }
        val host = Robolectric.buildActivity(ToCHost::class.java).setup().get()
        host.startCameraScanner()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(com.permissionx.guolindev.R.id.negativeBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(host).nextStartedActivityForResult)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        host.startCameraScanner()
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertTrue(host.reads.isEmpty())
    }

    private fun pick(screen: CameraScannerActivity, uri: Uri) {
        screen.findViewById<TextView>(R.id.album)!!.performClick()
        val album = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun picture(name: String, black: (Int, Int) -> Boolean): Uri {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (y in 0 until 300) for (x in 0 until 300) bitmap.setPixel(x, y, if (black(x, y)) Color.BLACK else Color.WHITE)
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
