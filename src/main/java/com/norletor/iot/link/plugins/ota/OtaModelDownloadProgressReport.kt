/*
 * Describes the download progress of one module; toPayload serializes it with Gson, using property
 * names as JSON keys.
 */
package com.norletor.iot.link.plugins.ota

import com.google.gson.Gson

data class OtaModelDownloadProgressReport(
    val id: String,
    val params: OtaModelModule
) {
    data class OtaModelModule(
        val module: String,
        val desc: String,
        val step: String,
    )

    fun toPayload(): String {
        return Gson().toJson(this)
    }
}
