package com.norletor.libs.common.http.base

/**
 * 网络模块app初始化配置参数
 *
 * HTTP请求地址
 * 请求Mqtt地址
 * 请求appid
 * 请求密钥key
 * 请求用户代理key
 */
interface BaseNetConfig {
    /**
     * 获取服务的HTTP地址
     */
    fun getUrl(): String

    /**
     * 获取服务的mqtt地址
     */
    fun getUrlMqtt(): String

    /**
     * 获取app-Id
     */
    fun getAppId(): String

    /**
     * 获取app-密钥
     */
    fun getAppSecret(): String

    /**
     * 获取UA
     */
    fun getUserAgent(): String? {
        // Optional; the default returns null.
        return null
    }
}
