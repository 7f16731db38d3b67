/*
 * Builds the version-check request and runs it through the base repository's executeHttp wrapper.
 */
package com.galladex.net

import com.norletor.libs.common.http.base.ApiResponse
import com.norletor.libs.common.http.base.BaseRepository
import com.norletor.tool.common.BodyBuilder
import com.galladex.net.bean.EnumChannel

object CLiveRepository: BaseRepository() {

    /**
     * 检测Android版本号
     *
     * @param modelName app类型
     * @param version app当前版本号
     * @return ApiResponse<VersionDTO> 返回版本信息
     *
     */
    suspend fun requestVersionCheck(modelName: String = EnumChannel.COMMON.channelName, version: String) : ApiResponse<VersionDTO> = executeHttp {
        // Three fields are sent, and endpoint is fixed to ANDROID. The version gets a "v_" prefix,
        // so 2.3.1 is sent as v_2.3.1.
        val body = BodyBuilder(3).put("endpoint", "ANDROID")
            .put("modelName", modelName)
            .put("version", "v_$version")
            .build()
        CLiveRetrofitClient.provideCenterService().checkVersion(body)
    }

}
