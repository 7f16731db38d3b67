/*
 * Connects the toc CameraScannerResultContract, built with the constructor's hint, to a
 * ScannerWrapperAbility host. onCreate registers the launcher and routes each non-null (source,
 * code) result to onScannerRead. startScanner goes straight to a Main coroutine, which requests
 * camera and image permissions through PermissionX and launches the camera only when all of them
 * are granted. Calling startScanner before onCreate leaves cameraLauncher null, so the grant opens
 * nothing.
 */
package com.norletor.libs.ability.scanner.impl

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.ScannerWrapperAbility
import com.norletor.libs.ability.scanner.impl.camera.impl.toc.CameraScannerResultContract
import com.norletor.standard.log.LogDelegate
import com.permissionx.guolindev.PermissionX

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraScannerDelegateToC(
    private val scannerWrapperAbility: ScannerWrapperAbility,
    private val hint: String,
) {
    /**
     * Typed Nothing?, so null is the only input it can be launched with.
     */
    private var cameraLauncher: ActivityResultLauncher<Nothing?>? = null


    fun onCreate(activity: Activity) {
        cameraLauncher = scannerWrapperAbility.registerForActivityResult(
            CameraScannerResultContract(hint)
        ) { result: Pair<DataSource, String>?  ->
            result?.let {
                // A null result never reaches the host.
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
        // Runs on the caller's thread; the permission flow itself is posted to Main.
        startCameraScanner(activity)
    }

    /**
     * 启动相机
     */
    private fun startCameraScanner(activity: AppCompatActivity) {
        // The scope is created per call and is not cancelled along with the activity.
        CoroutineScope(Dispatchers.Main).launch {
            // CAMERA is paired with READ_MEDIA_IMAGES from API 33 onward and with
            // READ_EXTERNAL_STORAGE below it.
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
                    // No dialog is shown when the denied list is empty.
                    scope.showForwardToSettingsDialog(
                        deniedList, "app will use your phone camera to scan qrcode/barcode", "settings", "do it later"
                    )
                }
                .request { allGranted, _, _ ->
                    LogDelegate.d(TAG, "allGranted = $allGranted")
                    if (allGranted) {
                        // Any denial ends the attempt here, with no callback to the host.
                        cameraLauncher?.launch(null)
                    }
                }
        }
    }


    companion object {
        private const val TAG = "scanner"
    }
}
