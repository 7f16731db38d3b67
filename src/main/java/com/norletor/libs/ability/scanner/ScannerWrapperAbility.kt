/*
 * Declares what a host must provide to the scanner delegates: registering activity-result
 * launchers for them, starting camera or infrared scanning, and receiving each decoded code
 * together with the DataSource it came from.
 */
package com.norletor.libs.ability.scanner

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

import com.norletor.libs.ability.DataSource

interface ScannerWrapperAbility {

    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I>

    fun startCameraScanner()

    fun startInfraredScanner()

    /**
     * @param source 数据来源
     * @param code 数据
     */
    fun onScannerRead(source: DataSource, code: String)

}
