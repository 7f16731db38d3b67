/*
 * Reads each successful response body in full, trims leading and trailing whitespace, and returns
 * a copy with the trimmed body and the same content type. Unsuccessful responses, null bodies and
 * any exception during reading return the original response.
 */
package com.norletor.libs.common.http.base

import android.util.Log
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * 响应拦截器<br/>
 * 读取接口返回的数据并去除首尾空白后重新构建响应体
 */
class ResponseDecryptInterceptor : Interceptor {
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // isSuccessful covers codes 200 to 299; all other codes skip trimming.
        if (response.isSuccessful) {
            val responseBody = response.body
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    // Buffer the entire body.
                    source.request(Long.MAX_VALUE)
                    val buffer: Buffer = source.buffer
                    var charset: Charset = Charset.forName("UTF-8")
                    val contentType = responseBody.contentType()
                    if (contentType != null) {
                        // charset() falls back to UTF-8 when the type declares none.
                        charset = contentType.charset(charset)!!
                    }
                    // Reading from a clone leaves the source buffer full, so the original response
                    // can still be read if a later step throws.
                    val rawResponse = buffer.clone().readString(charset)

                    Log.d("拦截器", rawResponse)
                    return response.newBuilder()
                        .body(rawResponse.trim().toResponseBody(contentType))
                        .build()
                } catch (ex: Exception) {
                    // Logs the error and falls through to return the original response.
                    Log.e("拦截器", "解密异常====》$ex")
                }
            } else {
                Log.w("拦截器", "响应体为空")
            }
        }
        return response
    }
}
