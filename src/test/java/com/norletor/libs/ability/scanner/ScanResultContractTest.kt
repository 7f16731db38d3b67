/*
 * Checks how the camera scanner's result contract turns an activity result into a DataSource and
 * code pair. Only RESULT_OK yields a pair. The source constant depends on the manufacturer and
 * model system properties.
 */
package com.norletor.libs.ability.scanner

import android.app.Activity
import android.content.Intent
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.impl.camera.impl.toc.CameraScannerResultContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class ScanResultContractTest {
    private val contract = CameraScannerResultContract("HINT")

    @Test
    fun onlyOkGivesTheCodeTaggedWithTheDevice() {
        val data = Intent().putExtra("code", "C-1")
        assertEquals(DataSource.内置_摄像_手机____ to "C-1", contract.parseResult(Activity.RESULT_OK, data))
        // With no result intent the code falls back to an empty string rather than null.
        assertEquals(DataSource.内置_摄像_手机____ to "", contract.parseResult(Activity.RESULT_OK, null))
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, data))

        // Overriding both properties makes the same result carry DataSource.内置_摄像_商米_V2S instead
        // of the constant used before.
        ShadowSystemProperties.override("ro.product.manufacturer", "SUNMI")
        ShadowSystemProperties.override("ro.product.model", "V2s_PLUS")
        assertEquals(DataSource.内置_摄像_商米_V2S to "C-1", contract.parseResult(Activity.RESULT_OK, data))
    }
}
