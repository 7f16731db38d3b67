/*
 * Declares the scanner's resource steps (init, freeze, release) and its scan start, stop and
 * timeout events.
 */
package com.norletor.libs.ability.scanner.impl.camera

/**
 * 相机扫描生命周期碎片事件
 * **/

interface CameraScannerLifecycle {

    fun onScannerResourceInit()

    fun onScannerResourceRelease()

    fun onScannerResourceFreeze()

    fun onScanStart()

    fun onScanStop()

    fun onScanTimeout()
}
