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
    val url: String

    /**
     * 获取服务的mqtt地址
     */
    val urlMqtt: String

    /**
     * 获取app-Id
     */
    val appId: String

    /**
     * 获取app-密钥
     */
    val appSecret: String

    /**
     * 获取UA
     */
    val userAgent: String?
        // Optional; the default returns null.
        get() = null
}
