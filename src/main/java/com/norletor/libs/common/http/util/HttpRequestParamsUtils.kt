/*
 * Turns request parameters into a signed JSON body. SignUtils sorts the parameters, which are then
 * wrapped with appId and a new random UUID and signed with the secret. The result is serialised by
 * org.json and reparsed as a Gson JsonElement. Each call draws a fresh UUID, so equal inputs give
 * different signatures.
 */
package com.norletor.libs.common.http.util

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.UUID
import org.json.JSONObject

object HttpRequestParamsUtils {

    /**
     * 根据请求参数，生成请求内容
     */
    fun wrap(appId: String, appSecret: String, params: Map<String, Any>): JsonElement {
        //生成带签名的参数，再转换为 JSON
        return wrapInner(wrapInner(appId, appSecret, params))
    }

    private fun wrapInner(appId: String, appSecret: String, params: Map<String, Any>): Map<String, Any> {
        val sortedMap = SignUtils.sortMapByKey2(params)
        val signMap = sortedMapOf<String, Any>()
        signMap["appId"] = appId
        val randomStr = UUID.randomUUID().toString()
        signMap["randomStr"] = randomStr
        signMap["data"] = sortedMap
        val sign = SignUtils.encrypt(signMap, appSecret) {
            // The raw string ends with the secret, which stays out of the log.
            Log.d("HttpRequestParamsUtils", "原始签名串：${it.removeSuffix(appSecret)}")
        }
        // Added only after signing, so the signature covers appId, randomStr and data but not
        // itself.
        signMap["sign"] = sign
        return signMap
    }

    private fun wrapInner(map: Map<String, Any>): JsonElement {
        val json = JSONObject(map).toString()
        return JsonParser.parseString(json)
    }
}
