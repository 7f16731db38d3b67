/*
 * Runs barcode scanning on the legacy android.hardware.Camera preview. onCreate registers this
 * object as the surface callback and builds the ImageScanner. surfaceCreated then opens the
 * camera, and surfaceChanged sizes the preview and attaches previewCallback. Each frame goes to
 * the scanner, and the first matching symbol is reported through ability.onCameraScanRead. The
 * shared camera field is released by whichever of surfaceDestroyed or onScannerResourceRelease
 * runs first.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.v1

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.appcompat.app.AppCompatActivity

import com.norletor.libs.ability.scanner.impl.camera.CameraScannerAbility
import com.norletor.libs.ability.util.Sound
import com.norletor.standard.log.LogDelegate
import com.sunmi.scan.Image
import com.sunmi.scan.ImageScanner

@Deprecated(message = "Use CameraX instead")
class CameraDelegate(private val ability: CameraScannerAbility) :
    SurfaceHolder.Callback {
    companion object {
        private const val TAG = "camera"
    }

    private val useAutoFocus = true
    private val previewSizeWidth = 640
    private val previewSizeHeight = 480
    private var camera: Camera? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var autoFocusHandler: Handler? = null
    private var scanner: ImageScanner? = null
    private var decodeCount = 0

    /**
     * Decodes each preview frame while attached; a result of 0, or no scanner, skips the frame.
     * Detaching the callback before reporting stops further decoding, so each preview start yields
     * at most one result, and the labelled return leaves after the first match.
     */
    private val previewCallback = Camera.PreviewCallback { data, _ ->
        val image = Image(previewSizeWidth, previewSizeHeight, "Y800")
        image.setData(data)
        val result = scanner?.scanImage(image) ?: 0

        if (result > 0) {
            scanner?.results?.forEach { symbol ->
                val resultStr = symbol?.result
                val dataStr = symbol?.data
                // A symbol whose result and data differ, or where either is null, is skipped and
                // the next symbol is checked.
                if (resultStr == dataStr && resultStr != null && dataStr != null) {
                    camera?.setPreviewCallback(null)
                    Sound.playSoundScanFinish()
                    LogDelegate.d(TAG, "result = $resultStr, data = $dataStr")
                    ability.onCameraScanRead(null, resultStr)
                    return@PreviewCallback
                }
            }
        }
    }

    fun onCreate(surfaceView: SurfaceView) {
        surfaceHolder = surfaceView.holder?.apply {
            setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            // Registered before the surface exists so surfaceCreated and surfaceChanged reach this
            // object.
            addCallback(this@CameraDelegate)
        }

        scanner = ImageScanner()
        // Sunmi scanner symbology and density settings
        scanner?.apply {
            setConfig(0, 512, 0)
            setConfig(64, 0, 1)
            setConfig(57, 0, 0)
            setConfig(70, 0, 0)
            setConfig(65, 0, 0)
        }

        if (useAutoFocus) {
            autoFocusHandler = Handler()
        }

        decodeCount = 0
    }

    fun restartPreviewAfterDelay() {
    }

    fun onScannerResourceInit(context: Context) {
    }

    fun onScannerResourceFreeze() {
    }

    fun onScannerResourceRelease() {
        camera?.apply {
            setPreviewCallback(null)
            release()
            // Nulling the field turns a later surfaceDestroyed or release call into a no-op, so
            // the camera is released once.
            camera = null
        }
    }

    fun light(activity: AppCompatActivity, on: Boolean) {
        camera?.apply {
            val parameters = getParameters()
            // With no open camera the whole block does nothing; the activity argument is not used.
            parameters?.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            setParameters(parameters)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // A failed open (camera busy or refused) is logged and leaves camera null; every later
        // camera call then does nothing and the scan animation is not started.
        camera = try {
            // 打开相机预览
            Camera.open()
        } catch (e: Exception) {
            LogDelegate.e(TAG, "Error opening camera: ${e.message}")
            null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Without a surface there is nothing to render into, so setup waits for a later change
        // callback.
        if (surfaceHolder?.surface == null) {
            return
        }

        // Errors are swallowed, but if stopPreview throws, onScanLoading(false) is skipped.
        try {
            camera?.stopPreview()
            ability.onScanLoading(false)
        } catch (e: Exception) {
            // do nothing
        }

        try {
            camera?.apply {
                val parameters = getParameters()
                parameters?.setPreviewSize(previewSizeWidth, previewSizeHeight)
                if (useAutoFocus && parameters != null) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                }
                setParameters(parameters)
                // Rotates only the on-screen preview for the portrait-locked activity; the frame
                // bytes the callback decodes keep the sensor orientation.
                setDisplayOrientation(90)
                setPreviewDisplay(surfaceHolder)
                // Attached before startPreview so the first frames are decoded; this also
                // re-attaches it after a match detached it.
                setPreviewCallback(previewCallback)
                startPreview()
            } ?: return
            // Reached only with a camera and when no step above threw; a failure is logged and the
            // animation stays off.
            ability.onScanLoading(true)
        } catch (e: Exception) {
            LogDelegate.e(TAG, "Error starting camera preview: ${e.message}")
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Same teardown as onScannerResourceRelease, so the camera is freed even if the activity
        // is not destroyed.
        camera?.apply {
            setPreviewCallback(null)
            release()
            camera = null
        }
    }

}
