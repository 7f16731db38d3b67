package com.norletor.libs.ability.scanner.impl.camera.impl.toc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.Device
import com.norletor.standard.log.LogDelegate

/**
 * Opens the toc scan screen showing [hint]; as the hw contract, RESULT_OK gives the source and the
 * "code" extra, anything else null.
 */
class CameraScannerResultContract(private val hint: String): ActivityResultContract<Nothing?, Pair<DataSource, String>?>() {

    private companion object {
        private const val TAG = "result"
    }

    override fun createIntent(context: Context, input: Nothing?): Intent {
        return Intent(context, CameraScannerActivity::class.java).putExtra("hint", hint)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<DataSource, String>? {
        LogDelegate.d(TAG, "parse result")
        val code = intent?.getStringExtra("code") ?: ""
        return if (resultCode == Activity.RESULT_OK) {
            Pair(if (Device.isSunmiV2s()) DataSource.内置_摄像_商米_V2S else DataSource.内置_摄像_手机____, code)
        } else {
            null
        }
    }
}
