/*
 * Drives the HMS scanner screen through CameraScannerLifecycle. On init it requests the camera
 * permission and an image-reading permission with PermissionX, and it starts scanning only when
 * all of them are granted. Starting, stopping or timing out a scan only reports loading true or
 * false back through CameraScannerAbility, which runs or stops the activity's scan-line animation.
 * Torch control fetches the RemoteView from the ability on every call, so it does nothing while
 * that view is null. Freezing turns the torch off.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.hw

import android.Manifest
import android.os.Build
import com.norletor.libs.ability.scanner.impl.camera.CameraScannerAbility
import com.norletor.libs.ability.scanner.impl.camera.CameraScannerLifecycle
import com.permissionx.guolindev.PermissionX

/**
 * phoneScannerActivity is used only as the PermissionX host. ability receives the loading
 * callbacks and supplies the RemoteView.
 */
class CameraScannerDelegate(private val phoneScannerActivity: CameraScannerActivity, private val ability: CameraScannerAbility): CameraScannerLifecycle {

    /*************************************************************************************************/
    /*** 属性声明                                                                                      ***/
    /*************************************************************************************************/
    companion object {
        private const val TAG = "camera"
    }


    /*************************************************************************************************/
    /*** 相机声明 资源释放 生命周期管理                                                                     ***/
    /*************************************************************************************************/

    /**
     * 申请相机资源
     * **/
    override fun onScannerResourceInit() {
        // Called from the activity's onResume, so the permission request runs each time the screen
        // returns to the foreground.
        requestCamera()
    }

    /**
     * 释放相机资源
     * **/
    override fun onScannerResourceRelease() {
        // nothing to do
    }

    /**
     * 冻结资源
     * **/
    override fun onScannerResourceFreeze() {
        light(on = false)
    }




    /*************************************************************************************************/
    /*** 相机能力                                                                                      ***/
    /*************************************************************************************************/

    /**
     * 申请相机权限
     * **/
    private fun requestCamera() {
        // 1. 动态申请 相机 与 读取文件
        PermissionX.init(phoneScannerActivity)
            .permissions(
                *arrayOf(
                    Manifest.permission.CAMERA,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES; older
                        // versions ask for READ_EXTERNAL_STORAGE instead.
                        Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                )
            )
            .explainReasonBeforeRequest()
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // If any permission is denied, onScanStart is never called, so the scan-line
                    // animation does not start.
                    initCameraHW()
                }
            }
    }

    /**
     * 启动华为HMS包相机
     * **/
    private fun initCameraHW() {
        onScanStart()
    }

    fun restartPreviewAfterDelay() {
        // Takes the same path as the permission-granted case but skips the permission request.
        onScanStart()
    }

    /**
     * 具体到华为HMS的探照灯切换
     * **/
    fun light(on: Boolean) {

        // Example: with lightStatus false and on true, the values differ, so switchLight turns the
        // torch on. With a null RemoteView, null differs from both true and false, but the safe
        // call on switchLight then does nothing.
        if (ability.provideRemoteView()?.lightStatus != on) {
           ability.provideRemoteView()?.switchLight()
        }
    }

    /*************************************************************************************************/
    /*** 生命周期管理                                                                                   ***/
    /*************************************************************************************************/

    /**
     * 相机准备就绪后扫码就处于Active状态了
     * **/
    override fun onScanStart() {
        // Loading true means the scan is active, and the ability runs the scan-line.
        ability.onScanLoading(loading = true)
    }

    override fun onScanStop() {
        // Stop and timeout have the same effect: loading false hides the scan line.
        ability.onScanLoading(loading = false)
    }

    override fun onScanTimeout() {
        ability.onScanLoading(loading = false)
    }

}
