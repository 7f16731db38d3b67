/*
 * Implements LogAbility mainly by forwarding each call to LogService. On the way it fills in
 * defaults for null titles and dividers, and turns a throwable into its stack trace text. The raw
 * methods skip LogService and its headers and write to xlog's Log directly, passing true as the
 * third argument, after doubling every "%".
 */
package com.norletor.log.delegate

import com.norletor.log.LogService
import com.norletor.standard.log.LogAbility
import com.tencent.mars.xlog.Log

/**
 * 日志能力，抽离日志能力使日志系统灵活可替换
 */
abstract class AbstractXLogDelegate : LogAbility {
    override fun refreshDeviceNumber(deviceNumber: String) = LogService.refreshDeviceNumber(deviceNumber)

    override fun refreshHybridFrontendVersion(frontendVersion: String) = LogService.refreshHybridFrontendVersion(frontendVersion)

    override fun sync() = LogService.sync()

    override fun i(tag: String, content: String) = LogService.i(tag, content)

    override fun d(tag: String, content: String) = LogService.d(tag, content)

    override fun w(tag: String, content: String) = LogService.w(tag, content)

    override fun e(tag: String, content: String) = LogService.e(tag, content)

    /**
     * The throwable is turned into text with Android's formatter, so LogService only ever gets the
     * string form.
     */
    override fun e(tag: String, throwable: Throwable) = LogService.e(tag, getStackTraceString(throwable))

    override fun f(tag: String, content: String) = LogService.f(tag, content)

    override fun j(tag: String, json: String) = LogService.j(tag, json)

    /**
     * A null title falls back to "json".
     */
    override fun j(tag: String, title: String?, json: String) = LogService.j(tag, title ?: "json", json)

    /**
     * With no title or divider this calls LogService's shorter s overload. The overloads below
     * always pass a divider, using an empty string when it is null, and a title, using
     * "byte-array" when it is null.
     */
    override fun s(tag: String, byteArray: ByteArray) = LogService.s(tag, "byte-array", byteArray)

    override fun s(tag: String, byteArray: ByteArray, divider: String?) = LogService.s(tag, "byte-array", byteArray, divider ?: "")

    override fun s(tag: String, title: String?, byteArray: ByteArray) = LogService.s(tag, title ?: "byte-array", byteArray, "")

    override fun s(tag: String, title: String?, byteArray: ByteArray, divider: String?) =
        LogService.s(tag, title ?: "byte-array", byteArray, divider ?: "")

    /**
     * 直接打印，仅以debug等级输出
     *
     * @param tag 标签
     * @param content 要打印的内容
     */
    override fun raw(tag: String, content: String) {
        // Bypasses LogService and its headers; writes straight to xlog at debug level. Every "%" is
        // doubled, as LogService does, since xlog reads the content as a format string.
        Log.d(tag, content.replace("%".toRegex(), "%%"), true)
    }

    /**
     * 直接打印，可以指定等级，未识别的等级交给[raw]处理
     *
     * @param level 日志等级
     * @param tag   标签
     * @param content 日志内容
     */
    override fun raw(level: String, tag: String, content: String) {
        // Escaping happens once here. The fallback to raw(tag, content) passes the unescaped
        // content, because that overload escapes it itself and would otherwise double it twice.
        val escapedContent = content.replace("%".toRegex(), "%%")
        // Level names match only in the spellings listed, so "verbose" or "Warning", for example,
        // falls back to debug. Every fatal spelling goes to Log.e.
        when (level) {
            "d", "D", "Debug", "debug", "DEBUG" -> Log.d(tag, escapedContent, true)
            "i", "I", "Info", "info", "INFO" -> Log.i(tag, escapedContent, true)
            "w", "W", "Warn", "warn", "WARN" -> Log.w(tag, escapedContent, true)
            "e", "E", "Error", "error", "ERROR", "fatal", "f", "FATAL", "F", "Fatal" -> Log.e(
                tag,
                escapedContent,
                true
            )
            else -> raw(tag, content)
        }
    }

    /**
     * This uses android.util.Log's formatter, not the xlog Log imported above.
     */
    override fun getStackTraceString(throwable: Throwable): String = android.util.Log.getStackTraceString(throwable)

    override fun getLogFileDirectoryPath(): String = LogService.getLogFileDirectoryPath()
}
