/*
 * Reports each module's version; toPayload turns id and the module list into JSON with Gson.
 */
package com.norletor.iot.link.plugins.ota

import com.google.gson.Gson

data class OtaModelVersionReport(
    val id: String,
    val params: List<OtaModelModule>
) {

    data class OtaModelModule(val module: String, val version: String)

    fun toPayload(): String {
        return Gson().toJson(this)
    }
}
