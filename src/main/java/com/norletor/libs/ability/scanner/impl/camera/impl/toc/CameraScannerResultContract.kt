package com.norletor.libs.ability.scanner.impl.camera.impl.toc

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.libs.ability.DataSource

/**
 * Opens the toc scan screen showing [hint]; the result is read as the hw contract reads it:
 * RESULT_OK gives the source and the "code" extra, anything else null.
 */
class CameraScannerResultContract(private val hint: String): ActivityResultContract<Nothing?, Pair<DataSource, String>?>() {

    /**
     * The input is unused; only the hint is sent, and the scan screen reads it from the "hint"
     * extra.
     */
    override fun createIntent(context: Context, input: Nothing?): Intent {
        return Intent(context, CameraScannerActivity::class.java).putExtra("hint", hint)
    }

    /**
     * Parsing is handed to a new hw contract, so both scan screens must return their result in the
     * same way.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<DataSource, String>? =
        com.norletor.libs.ability.scanner.impl.camera.impl.hw.CameraScannerResultContract().parseResult(resultCode, intent)
}
