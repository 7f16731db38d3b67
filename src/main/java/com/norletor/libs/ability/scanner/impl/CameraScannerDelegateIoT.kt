/*
 * Connects a camera scan screen to a ScannerWrapperAbility host. onCreate registers a launcher for
 * the CameraScannerResultContract from the hw package. startScanner then leads to a PermissionX
 * request for camera and image access, and only a full grant opens that launcher. Reads come back
 * through the launcher callback and are passed to onScannerRead. onCreate must run before
 * startScanner, because until then cameraLauncher is null and a grant opens nothing.
 */
package com.norletor.libs.ability.scanner.impl

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.ScannerWrapperAbility
import com.norletor.libs.ability.scanner.impl.camera.impl.hw.CameraScannerResultContract
import com.norletor.standard.log.LogDelegate
import com.permissionx.guolindev.PermissionX

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraScannerDelegateIoT(private val scannerWrapperAbility: ScannerWrapperAbility) {
    /**
     * Null until onCreate assigns it; it is always launched with null as its input.
     */
    private var cameraLauncher: ActivityResultLauncher<Any?>? = null

    fun onCreate(activity: Activity) {
        cameraLauncher = scannerWrapperAbility.registerForActivityResult(
            CameraScannerResultContract()
        ) { result: Pair<DataSource, String>?  ->
            result?.let {
                // Null results are dropped, so the host is called only with a real source and code
                // pair.
                scannerWrapperAbility.onScannerRead(it.first, it.second)
            }
        }
    }

    fun onPause(activity: Activity) {

    }

    fun onResume(activity: Activity) {

    }

    fun onDestroy() {

    }

    /**
     * 外部调用单一入口
     */
    fun startScanner(activity: AppCompatActivity) {
        // Each call builds a fresh IO scope that is not tied to the activity lifecycle. The work
        // it starts immediately moves to a Main coroutine in startCameraScanner.
        CoroutineScope(Dispatchers.IO).launch {
            startCameraScanner(activity)
        }
    }

    /**
     * 启动相机
     */
    private fun startCameraScanner(activity: AppCompatActivity) {
        CoroutineScope(Dispatchers.Main).launch {
            // The second permission depends on the SDK level: on API 33 or higher
            // READ_MEDIA_IMAGES is requested, and below that READ_EXTERNAL_STORAGE. Either way it
            // is requested alongside CAMERA.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.CAMERA,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "app will use your phone camera to scan qrcode/barcode",
                        "agree",
                        "reject"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    if (deniedList.isEmpty()) return@onForwardToSettings
                    // Skipped when nothing is left denied.
                    scope.showForwardToSettingsDialog(
                        deniedList, "app will use your phone camera to scan qrcode/barcode", "settings", "do it later"
                    )
                }
                .request { allGranted, _, _ ->
                    LogDelegate.d(TAG, "allGranted = $allGranted")
                    if (allGranted) {
                        // If either permission is refused, nothing launches and onScannerRead is
                        // not reached for this attempt.
                        cameraLauncher?.launch(null)
                    }
                }
        }
    }


    companion object {
        private const val TAG = "scanner"
    }
}
