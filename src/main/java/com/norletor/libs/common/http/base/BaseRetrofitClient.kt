package com.norletor.libs.common.http.base

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API services: OkHttp with the request-signing and response interceptors, then
 * Retrofit with Gson. Subclasses add to the OkHttp builder in [handleBuilder].
 */
abstract class BaseRetrofitClient(private val config: BaseNetConfig) {

    /**
     * Lazy, so handleBuilder runs on the first getService, after the subclass's fields are set.
     * One client is shared by every service.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .addInterceptor(RequestEncryptInterceptor(config))
            .addInterceptor(ResponseDecryptInterceptor())
        // Interceptors added here run after the encrypt and decrypt ones, in the order they are
        // added.
        handleBuilder(builder)
        builder.build()
    }

    open fun handleBuilder(builder: OkHttpClient.Builder) {
    }

    /**
     * Each call builds a new Retrofit, but all of them share the single OkHttpClient.
     */
    fun <T> getService(serviceClass: Class<T>, baseUrl: String): T {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }
}
