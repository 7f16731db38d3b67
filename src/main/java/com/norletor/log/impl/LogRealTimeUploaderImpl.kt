/*
 * Implements LogRealTimeUploader; both upload overloads, for text and for throwables, return
 * without doing anything.
 */
package com.norletor.log.impl

import com.norletor.log.LogRealTimeUploader

/**
 * 日志实时上传实现
 */
class LogRealTimeUploaderImpl : LogRealTimeUploader {
    override fun upload(message: String) {
        // 未实现上传
    }

    override fun upload(throwable: Throwable) {
        // 未实现上传
    }
}
