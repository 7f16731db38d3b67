/*
 * Failure states carrying negative string codes from -1 to -4.
 */
package com.norletor.iot.link.plugins.ota.update.enum_

enum class UpdateStatus(val code: String, val description: String)  {
    升级失败("-1", "升级失败"),
    下载失败("-2", "下载失败"),
    校验失败("-3", "校验失败"),
    烧写失败("-4", "烧写失败")
}
