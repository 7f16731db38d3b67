/*
 * Signs the JSON bodies of POST requests sent to hosts that match the LYY_URL constant. Requests
 * to other hosts, non-POST requests, requests without a body and multipart uploads go on
 * unchanged. For the rest, the body is read into a buffer and parsed into a map by jsonToMap. The
 * map is passed with the config's appId and appSecret to HttpRequestParamsUtils.wrap, and the
 * result is serialized back to JSON with the original content type. Any exception during these
 * steps is logged, and the original request is sent instead.
 */
package com.norletor.libs.common.http.base

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.norletor.libs.common.http.util.HttpRequestParamsUtils
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Locale

/**
 * 请求加密拦截器
 */
class RequestEncryptInterceptor(private val config: BaseNetConfig) : Interceptor {
    companion object {
        const val TAG = "EncryptInterceptor"

        /**
         * 转换包括中台域名的URL，即中台API的URL
         */
        const val LYY_URL = "platform.example"
    }

    @Suppress("DEPRECATION")
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Used when the body has no content type, or its type names no charset.
        val utf8 = Charset.forName("UTF-8")
        //methodName，方法转换
        val methodName = request.method.lowercase(Locale.getDefault()).trim()
        //基本URL
        val oldHttpUrl = request.url
        oldHttpUrl.run {
            val baseUrl = "${scheme}://${host}".trim()
            val path = encodedPath.trim()
            val realUrl = "${baseUrl}:${port}$path"
        }

        //基本URL
        val baseUrl = "${oldHttpUrl.scheme}://${oldHttpUrl.host}/".trim()
        //不含中台域名的URL则直接跳过
        if (!baseUrl.contains(LYY_URL)) {
            return chain.proceed(request)
        }
        var encrypt: RequestBody? = null
        val oldRequestBody = request.body
        // The method was lowercased and trimmed above, so "POST" matches here.
        if (oldRequestBody != null && methodName == "post") {
            val oldType = oldRequestBody.contentType()
            var oldCharset = utf8
            if (oldType != null) {
                oldCharset = oldType.charset(utf8)
                // Any multipart type, such as multipart/form-data, leaves before its body is read.
                if (oldType.type.lowercase(Locale.getDefault()) == "multipart") {
                    //文件上传忽略加解密
                    return chain.proceed(request)
                }
            }
            try {
                // An empty body parses to null and is signed as an empty map, while a JSON array
                // or non-JSON text throws and falls to the catch.
                val buffer = Buffer()
                //包装之前的请求数据
                oldRequestBody.writeTo(buffer)
                //读出请求数据字符串
                val requestString = buffer.readString(oldCharset!!).trim()
                //将请求数据字符串转换为MAP，便于签名；空的请求体按空MAP签名
                val requestBodyMap = this.jsonToMap(requestString) ?: mutableMapOf()
                //添加签名字段到MAP中
                val requestBodyMapWithSign = requestBodyMap.let {
                    // The map that wrap returns is what gets serialized as the new body.
                    HttpRequestParamsUtils.wrap(
                        config.appId,
                        config.appSecret, it
                    )
                }

                //构建带签名的请求数据
                encrypt = Gson().toJson(requestBodyMapWithSign).toRequestBody(oldType)
                // This copy into the buffer is read back and decoded, but the result is discarded;
                // a '%' that starts no escape is left as it is and the signed body still goes out.
                encrypt.writeTo(buffer)
                val readString = buffer.readString(oldCharset).trim()
                runCatching { URLDecoder.decode(readString, "utf-8") }

                // Only the body is replaced; the URL, headers and method stay as they were.
                val builder = request.newBuilder()
                if (methodName == "post") {
                    builder.post(encrypt)
                }
                request = builder.build()
            } catch (e: Exception) {
                // request has not been reassigned yet, so the unmodified request is sent.
                Log.e(TAG, e.toString())
                return chain.proceed(request)
            }
        }
        // Sends non-POST and bodiless requests unchanged, and signed POSTs as rebuilt.
        return chain.proceed(request)
    }

    /**
     * 将JSON转换为MAP
     * @param jsonString JSON字符串
     * @return MAP
     */
    @Suppress("UNCHECKED_CAST")
    private fun jsonToMap(jsonString: String): MutableMap<String, Any>? {
        // Whole numbers are read as Long, so they go out as they came in, not as doubles.
        return GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            .fromJson(jsonString, Map::class.java) as MutableMap<String, Any>?
    }
}
