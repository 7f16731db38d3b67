/*
 * Holds one server reply: its body, status, message, platform code, signature, random string and
 * error, all nullable and serializable.
 */
package com.norletor.libs.common.http.base

import java.io.Serializable

open class ApiResponse<T>(
    /**
     * body数据
     */
    val body: T? = null,

    /**
     * 服务器返回的状态码
     */
    open val code: Int? = null,

    /**
     * 服务器返回的信息文本
     */
    open val message: String?=null,
    /**
     * 服务器平台错误码
     */
    val exCode: String?=null,
    /**
     * 服务器返回的签名
     */
    val sign: String?= null,

    /**
     * 服务器返回的随机字符串
     */
    val randomStr: String?=null,

    /**
     * 异常类型
     */
    val error: Throwable? = null,
) : Serializable {
    /**
     * Only a code of 200 or 0 succeeds, so a null code counts as failure.
     */
    fun isSuccess() =  code==200 ||  code==0
}
