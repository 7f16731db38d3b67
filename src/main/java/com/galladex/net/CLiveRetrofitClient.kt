/*
 * A singleton Retrofit client whose config object is passed to BaseRetrofitClient. It creates the
 * CLiveCenterApiService on first use.
 */
package com.galladex.net

import com.norletor.libs.common.http.base.BaseNetConfig
import com.norletor.libs.common.http.base.BaseRetrofitClient
import okhttp3.OkHttpClient

object CLiveRetrofitClient : BaseRetrofitClient(object : BaseNetConfig {
    override val url: String
        get() = ""

    override val urlMqtt: String
        get() = ""

    override val appId: String
        get() = ""

    override val appSecret: String
        get() = ""

    override val userAgent: String
        get() = ""

}) {

    // The service is built once, lazily. Its base URL is read from the clive.url system property,
    // with a built-in fallback, so the property must be set before the first call.
    private val serviceCenter by lazy {
        getService(CLiveCenterApiService::class.java, System.getProperty("clive.url", "https://sm.vendor.example"))
    }

    fun provideCenterService() = serviceCenter

    override fun handleBuilder(builder: OkHttpClient.Builder) {
    }
}
