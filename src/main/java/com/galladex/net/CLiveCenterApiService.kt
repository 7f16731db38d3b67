/*
 * A Retrofit interface for the version-check call. checkVersion posts a JSON body and suspends
 * until the typed ApiResponse arrives.
 */
package com.galladex.net

import com.google.gson.JsonObject
import com.norletor.libs.common.http.base.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CLiveCenterApiService {

    @POST("/infor/xiaolelife/version/check-endpoint")
    suspend fun checkVersion(@Body request: JsonObject): ApiResponse<VersionDTO>

    companion object {
        private const val GATEWAY = "/infor"
    }
}
