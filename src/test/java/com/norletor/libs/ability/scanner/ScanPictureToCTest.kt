package com.norletor.libs.ability.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.galladex.capp.MainActivity
import org.robolectric.shadows.ShadowToast
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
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
import org.robolectric.shadows.ShadowToneGenerator
import java.io.File

/**
 * Bitmap pixels and PNG encoding must be real so that the QR picture can be decoded. Only native
 * graphics mode gives that.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanPictureToCTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The answer is dropped. The test reads the scan result from the emitted events instead.
     */
    private class Promise : com.facebook.react.bridge.Promise {
        override fun resolve(value: Any?) {}
        override fun reject(throwable: Throwable?) {}
    }

    /** The front end asks the main screen for a scan; the person answers the permission request. */
    private fun scanFromFrontEnd(granted: Boolean): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The call is made as the bridge makes it, then the looper is idled so that the posted
        // permission request runs.
        ReactContextProvider.provide().catalystInstance.callNativeMethod("NativeScannerCamera", "scanByCamera", Promise())
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(main).lastRequestedPermission
        // The system's permission screen, asked for by the request.
        shadowOf(main).peekNextStartedActivityForResult()?.takeIf { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
            ?.let { shadowOf(main).nextStartedActivityForResult }
        // The shadow app is granted the permission before the result is delivered, so a later
        // permission check agrees with it.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        return main
    }

    @Test
    fun pictureWithQrCodeReachesTheFrontEndAndOneWithoutKeepsTheScreen() {
        val host = scanFromFrontEnd(granted = true)
        // The scan screen is launched through other threads, so a single idle may not be enough.
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(CameraScannerActivity::class.java.name, scan.intent.component?.className)

        // The screen is built from the very intent the host started, so every extra the host put
        // in it reaches the screen.
        val screen = Robolectric.buildActivity(CameraScannerActivity::class.java, scan.intent).setup().get()
        assertEquals("扫描设备二维码启动设备\n请勿扫描来源不明的二维码", screen.findViewById<TextView>(R.id.hint)!!.text.toString())

        // A blank picture decodes to nothing and must leave the screen open for another pick.
        pick(screen, picture("blank.png") { _, _ -> false })
        assertFalse(screen.isFinishing)
        val matrix = qrCode("https://example.com/device/42", 300)
        pick(screen, picture("qr.png") { x, y -> matrix[x, y] })
        assertTrue(screen.isFinishing)
        // Exactly one tone is played across both picks.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        // Robolectric does not route results back, so the scan screen's result is handed to the
        // host by hand.
        shadowOf(host).receiveResult(scan.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // single() also requires that exactly one event was emitted.
        val event = ReactContextProvider.provide().catalystInstance.emittedEvents.single()
        assertEquals("NativeCameraScannerResultEvent", event.first)
        assertEquals(mapOf("code" to "https://example.com/device/42"), (event.second as ReadableMap).toHashMap())
    }

    @Test
    fun deniedCameraToastsAndOpensNoScreenAndCancelReturnsNothing() {
        val denied = scanFromFrontEnd(granted = false)
        // Idling lets the posted toast run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("二维码/条形码识别功能需要获取设备相机权限，这需要得到您的同意", ShadowToast.getTextOfLatestToast())
        // A denied permission starts no scan screen.
        assertNull(shadowOf(denied).nextStartedActivityForResult)

        val host = scanFromFrontEnd(granted = true)
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        // A cancelled scan emits no event to the front end.
        assertTrue(ReactContextProvider.provide().catalystInstance.emittedEvents.isEmpty())
    }

    private fun pick(screen: CameraScannerActivity, uri: Uri) {
        screen.findViewById<TextView>(R.id.album)!!.performClick()
        val album = shadowOf(screen).nextStartedActivityForResult
        // The album button must start a GET_CONTENT pick. Its result carries the picture's Uri as
        // data.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun picture(name: String, black: (Int, Int) -> Boolean): Uri {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (y in 0 until 300) for (x in 0 until 300) bitmap.setPixel(x, y, if (black(x, y)) Color.BLACK else Color.WHITE)
        val file = File(app.cacheDir, name)
        // PNG is lossless, so every pixel comes back exactly black or white. The quality value is
        // ignored for PNG.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
