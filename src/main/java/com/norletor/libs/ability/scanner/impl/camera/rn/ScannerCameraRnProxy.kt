package com.norletor.libs.ability.scanner.impl.camera.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Native module : camera scanner; named and carried out by the host app's ScannerCameraRnInterface.
 */
class ScannerCameraRnProxy(
    reactContext: ReactApplicationContext,
    private val scannerCameraRnInterface: ScannerCameraRnInterface
) : ReactContextBaseJavaModule(reactContext) {

    /**
     * The name JS sees comes from the host app, so it can differ from one app to another.
     */
    override fun getName() = scannerCameraRnInterface.getName()

    @ReactMethod
    fun scanByCamera(promise: Promise) {
        // This proxy never resolves or rejects the promise; the host implementation has to settle
        // it.
        scannerCameraRnInterface.scanByCamera(promise)
    }

    /**
     * Asks the host activity to open the camera scanner
     */
    class ScanByCameraEvent
}
