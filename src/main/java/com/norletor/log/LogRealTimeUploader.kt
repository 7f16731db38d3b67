package com.norletor.log

/**
 * 实时上传
 *
 */
interface LogRealTimeUploader {
    /**
     * 实时上传的异常
     *
     * @param throwable 异常信息
     */
    fun upload(throwable: Throwable)

    /**
     * 上传文字
     *
     * @param message 文字
     */
    fun upload(message: String)
}
