/*
 * Opens CameraScannerActivity and ignores the input. It turns the activity's result into a source
 * tag paired with the scanned code, or into null when the screen did not return RESULT_OK.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.hw

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.Device
import com.norletor.standard.log.LogDelegate

class CameraScannerResultContract: ActivityResultContract<Any?, Pair<DataSource, String>?>() {

    private companion object {
        private const val TAG = "result"
    }

    override fun createIntent(context: Context, input: Any?): Intent {
        return Intent(context, CameraScannerActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<DataSource, String>? {
        LogDelegate.d(TAG, "parse result")
        val code = intent?.getStringExtra("code") ?: ""
        return if (resultCode == Activity.RESULT_OK) {
            // The source tag depends only on the device check. A missing "code" extra gives an
            // empty code.
            Pair(if (Device.isSunmiV2s()) DataSource.内置_摄像_商米_V2S else DataSource.内置_摄像_手机____, code)
        } else {
            null
        }
    }
}
