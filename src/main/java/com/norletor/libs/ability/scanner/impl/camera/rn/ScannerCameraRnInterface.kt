package com.norletor.libs.ability.scanner.impl.camera.rn

import com.facebook.react.bridge.Promise

/**
 * Camera scanning implemented by the host app
 */
interface ScannerCameraRnInterface {

    /**
     * scan by camera
     */
    fun scanByCamera(promise: Promise)

    /**
     * The name the module is exposed to JS under
     */
    fun getName(): String
}
