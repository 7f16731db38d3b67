/*
 * Holds a decoded JSON reply carrying an OTA download link; fromPayload parses text with Gson and
 * copies id, code and data onto this instance.
 */
package com.norletor.iot.link.plugins.ota

import com.google.gson.Gson

data class OtaModelDownloadLinkResp(var id: String = "") {
    var code = ""
        private set
    var data: OtaModelDownloadLink? = null
        private set

    fun fromPayload(payload: String) {
        // Decoded into a new instance, whose fields are then copied onto this one.
        val resp = Gson().fromJson(payload, OtaModelDownloadLinkResp::class.java)
        id = resp.id
        code = resp.code
        data = resp.data
    }

    data class OtaModelDownloadLink(
        val size: Long,
        val sign: String,
        val version: String,
        val isDiff: Int,
        val dProtocol: String,
        val url: String,
        val signMethod: String,
        val module: String,
        val extData: Map<String, Any>,
    )
}
