/*
 * Declares what a scanner screen gives the delegate that drives it: an operation-bar height,
 * optional preview or HMS views, and callbacks for scan loading and decoded codes.
 */
package com.norletor.libs.ability.scanner.impl.camera

import android.graphics.Bitmap
import androidx.camera.view.PreviewView
import com.huawei.hms.hmsscankit.RemoteView

/**
 * 对[CameraScannerActivity]的能力抽象
 * **/

interface CameraScannerAbility {

    fun provideOperationHeight(): Int

    fun providePreviewView(): PreviewView? { return null }

    fun provideRemoteView(): RemoteView? { return null }

    fun onScanLoading(loading: Boolean)

    fun onCameraScanRead(image: Bitmap?, code: String)
}
