/*
 * Carries version-check fields, defaulting the endpoint and app name when callers omit them.
 */
package com.galladex.net.bean

data class RespCheckVersion(
    val endpoint: String = "android",
    val modelName: String?,
    val version: String?,
    val appName: String = "com.xingyunkaiwu.charging"
)
