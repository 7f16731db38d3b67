/*
 * A process-wide logging front end. `init` resets the WXLog writer and builds a `LogPrinterImpl`
 * that reads the current device number and frontend version through an `InfoProvider`. It stores
 * that printer and an uploader, deletes log files older than `maxAliveDays`, and schedules one
 * flush for a minute before local midnight. Each level method escapes "%" as "%%" and passes the
 * text to the printer with its split sizes. The escaped text is uploaded only when the printer
 * returns true. Before `init`, printer and uploader are null, so every log call does nothing.
 */
package com.norletor.log

import android.text.TextUtils
import android.util.Log

import com.norletor.log.impl.InfoProvider
import com.norletor.log.impl.LogPrinterImpl
import com.norletor.log.impl.LogRealTimeUploaderImpl
import com.norletor.log.impl.xlog.WXLog
import com.norletor.log.uncaught.UncaughtExceptionHandler
import com.norletor.log.util.LogUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UnknownFormatConversionException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object LogService {
    private const val UNKNOWN = "unknown"

    /**
     * Default for the byte count per split line, handed unchanged to the printer by every level
     * method.
     */
    private const val BYTE_COUNT_PER_LINE = 240

    /**
     * Default lines per unit for plain text; JSON and byte arrays use the two other defaults
     * below.
     */
    private const val LINE_COUNT_PER_UNIT = 24

    private const val LINE_COUNT_PER_UNIT_JSON = 28

    private const val LINE_COUNT_PER_UNIT_BYTEARRAY = 12

    /**
     * Never blank: `refreshDeviceNumber` maps blank input back to UNKNOWN.
     */
    private var deviceNumber: String = UNKNOWN

    /**
     * Null means no frontend version; blank input is stored as null rather than as text.
     */
    private var frontendVersion: String? = null

    /**
     * Null until `init` runs, so `?.` in every level method drops messages sent earlier.
     */
    private var sLogPrinter: LogPrinter? = null

    private var sLogRealTimeUploader: LogRealTimeUploader? = null

    @JvmStatic
    fun refreshDeviceNumber(deviceNumber: String) {
        // `isBlank` also covers whitespace, so "  " is stored as "unknown".
        if (deviceNumber.isBlank()) {
            this.deviceNumber = UNKNOWN
        } else {
            this.deviceNumber = deviceNumber
        }
    }

    @JvmStatic
    fun refreshHybridFrontendVersion(frontendVersion: String) {
        if (frontendVersion.isBlank()) {
            this.frontendVersion = null
        } else {
            this.frontendVersion = frontendVersion
        }
    }

    @JvmStatic
    fun getLogFileDirectoryPath(): String {
        // Reflects the root path WXLog got in `init`, which uses this path to find files to prune.
        return WXLog.getWXLog().logFileDirectoryPath
    }

    /**
     * @param useUncaughtExceptionHandler 是否使用全局未捕获异常异常处理器。
     */
    @JvmStatic
    fun init(
        isDebug: Boolean,
        appVersion: String,
        assembleTime: String,
        logRootPath: String,
        maxAliveDays: Int,
        useUncaughtExceptionHandler: Boolean = false,
        logRealTimeUploader: LogRealTimeUploader = LogRealTimeUploaderImpl(),
    ) {
        // The public parameters are passed by position in the private overload's order, where
        // `maxAliveDays` comes before `logRootPath`.
        init(
            isDebug,
            LogPrinterImpl(
                object : InfoProvider {
                    override fun provideDeviceNumber(): String {
                        // Returns the field at call time, not at `init`, so later
                        // `refreshDeviceNumber` calls reach the printer.
                        return deviceNumber
                    }

                    override fun provideFrontendVersion(): String? {
                        // Same live read as above, for values set through
                        // `refreshHybridFrontendVersion`.
                        return frontendVersion
                    }
                },
                appVersion,
                assembleTime,
            ),
            logRealTimeUploader,
            maxAliveDays,
            logRootPath,
            useUncaughtExceptionHandler,
        )
    }

    /**
     * @param maxAliveDays 日志文件最大存活天数
     * @param logRootPath 日志根目录
     * @param useUncaughtExceptionHandler 是否使用全局未捕获异常异常处理器
     *
     */
    private fun init(
        isDebug: Boolean,
        logPrinter: LogPrinter,
        logRealTimeUploader: LogRealTimeUploader,
        maxAliveDays: Int = -1,
        logRootPath: String,
        useUncaughtExceptionHandler: Boolean,
    ) {
        // 重置WXlog对象
        WXLog.getWXLog().setOneFileEveryday(true).setLogRootPath(logRootPath).init(!isDebug)
        // Must be set before the pruning below, whose `d` and `w` calls go through `sLogPrinter`
        // and would otherwise be dropped.
        sLogPrinter = logPrinter
        sLogRealTimeUploader = logRealTimeUploader
        if (useUncaughtExceptionHandler) {
            UncaughtExceptionHandler.init()
        }
        // 删除n天之前的日志文件
        if (maxAliveDays > 0) {
            // `list()` returns null when the path is not a readable directory; `?.` then skips
            // pruning.
            val logFileDirectory = File(getLogFileDirectoryPath())
            logFileDirectory.list()?.forEach {
                val oldLogFile = File(logFileDirectory.absolutePath + "/" + it)
                // Age is compared in milliseconds: 7 days gives 7 × 24 × 3600 × 1000L =
                // 604,800,000. Any entry last changed longer ago is deleted. `lastModified()`
                // returns 0 for a missing file, which counts as old.
                val lastModifyTime = oldLogFile.lastModified()
                // n天时间
                val maxAliveTime = maxAliveDays * 24 * 3600 * 1000L
                // 文件是否为n天之前更新
                if (System.currentTimeMillis() - lastModifyTime > maxAliveTime) {
                    // `delete()` returns false for a non-empty directory or a failed delete; that
                    // is only logged as a warning.
                    if (oldLogFile.delete()) {
                        d("xlog", "old log generated before $maxAliveDays days, delete it success: ${oldLogFile.absolutePath}")
                    } else {
                        w("xlog", "old log generated before $maxAliveDays days, delete it failure: ${oldLogFile.absolutePath}")
                    }
                } else {
                    d("xlog", "new log generated in $maxAliveDays days, keep it: ${oldLogFile.absolutePath}")
                }
            }
        }
        // 计算距离0点的时间，在0点前sync一次，更新到文件
        val date = Date()
        val currentTimeStamp = date.time
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val todayString = simpleDateFormat.format(date)
        // Parsing the date-only string gives today's local midnight; `!!` throws if `parse`
        // returns null.
        val todayTimeStamp = simpleDateFormat.parse(todayString)?.time!!
        // At 23:30:00 this is 86,400,000 minus 84,600,000 = 1,800,000 ms until the next midnight.
        val timeUntilTomorrow = todayTimeStamp + 24 * 60 * 60 * 1000 - currentTimeStamp
        // For 1,800,000 ms: 0 hours, then 30 minutes, then 0 seconds after both are subtracted.
        val timeUntilTomorrowHour = timeUntilTomorrow / (60 * 60 * 1000)
        val timeUntilTomorrowMinute = timeUntilTomorrow % (60 * 60 * 1000) / (60 * 1000)
        val timeUntilTomorrowSecond =
            (timeUntilTomorrow - 60 * 60 * timeUntilTomorrowHour * 1000 - 60 * timeUntilTomorrowMinute * 1000) / 1000
        Log.d(
            "xlog",
            "time left until zero point: $timeUntilTomorrowHour hours $timeUntilTomorrowMinute minutes $timeUntilTomorrowSecond seconds",
        )
        // 在0点前1分钟同步一次
        CoroutineScope(Dispatchers.IO).launch {
            // 1,800,000 − 60,000 = 1,740,000 ms, so `sync` runs at 23:59:00. Within the last
            // minute the delay is not positive, and `delay` returns at once. This runs once per
            // `init` and does not repeat daily.
            delay(timeUntilTomorrow - 60 * 1000)
            sync()
        }
    }

    @JvmStatic
    fun deInit() {
        // Only WXLog is torn down; `sLogPrinter` and `sLogRealTimeUploader` keep their values.
        WXLog.getWXLog().deInit()
    }

    @JvmStatic
    fun sync() {
        // Goes through the printer before the mmap buffer is written to the file.
        d("xlog", "start sync the log from mmap to file")
        WXLog.getWXLog().mmapToFile()
    }

    fun v(tag: String = "GallaDex", message: String) {
        // The named argument selects the four-parameter overload; `v(tag, message)` alone would
        // resolve to this function and recurse without end.
        v(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun v(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        // "50% done" becomes "50%% done". The uploader also gets this escaped form.
        val escapedMessage = message.replace("%".toRegex(), "%%")
        // `== true` treats a null printer like a false result, so nothing is uploaded.
        if (sLogPrinter?.onLogVPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun d(tag: String = "GallaDex", message: String) {
        d(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun d(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        val escapedMessage = message.replace("%".toRegex(), "%%")
        if (sLogPrinter?.onLogDPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun i(tag: String = "GallaDex", message: String) {
        i(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun i(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        val escapedMessage = message.replace("%".toRegex(), "%%")
        if (sLogPrinter?.onLogIPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun w(tag: String = "GallaDex", message: String) {
        w(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun w(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        val escapedMessage = message.replace("%".toRegex(), "%%")
        if (sLogPrinter?.onLogWPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun e(tag: String = "GallaDex", message: String) {
        e(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun e(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        val escapedMessage = message.replace("%".toRegex(), "%%")
        if (sLogPrinter?.onLogEPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun e(tag: String = "GallaDex", throwable: Throwable) {
        e(tag, throwable, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun e(tag: String = "GallaDex", throwable: Throwable, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        // A null `localizedMessage` is logged as an empty string; the stack trace is not included.
        e(tag, throwable.localizedMessage ?: "", byteCountPerLine, lineCountPerUnit)
    }

    fun f(tag: String = "GallaDex", message: String) {
        f(tag, message, lineCountPerUnit = LINE_COUNT_PER_UNIT)
    }

    fun f(tag: String = "GallaDex", message: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT) {
        val escapedMessage = message.replace("%".toRegex(), "%%")
        if (sLogPrinter?.onLogFPrint(tag, escapedMessage, true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(escapedMessage)
        }
    }

    fun j(tag: String = "GallaDex", json: String) {
        // Uses the JSON line count rather than the plain-text default.
        j(tag, json, BYTE_COUNT_PER_LINE, LINE_COUNT_PER_UNIT_JSON)
    }

    fun j(tag: String = "GallaDex", json: String, byteCountPerLine: Int = BYTE_COUNT_PER_LINE, lineCountPerUnit: Int = LINE_COUNT_PER_UNIT_JSON) {
        // An empty title leaves `localTitle` empty, so the printed text starts with a newline.
        j(tag, "", json, byteCountPerLine, lineCountPerUnit)
    }

    fun j(tag: String = "GallaDex", title: String, json: String) {
        j(tag, title, json, BYTE_COUNT_PER_LINE, LINE_COUNT_PER_UNIT_JSON)
    }

    fun j(
        tag: String = "GallaDex",
        title: String,
        json: String,
        byteCountPerLine: Int = BYTE_COUNT_PER_LINE,
        lineCountPerUnit: Int = LINE_COUNT_PER_UNIT_JSON,
    ) {
        val localTitle: String = if (title.isNotEmpty()) {
            // A title "resp" becomes "[resp]".
            String.format("[%s]", title)
        } else {
            ""
        }
        // `isEmpty` covers only an empty string; whitespace-only input falls through to the
        // "Invalid Json" warning.
        if (TextUtils.isEmpty(json)) {
            w(tag, "$localTitle\nEmpty/Null Json")
            return
        }
        try {
            // Only the first character picks the branch, so " {…}" with a leading space is
            // reported as invalid.
            if (json.startsWith("{")) {
                val jsonObject = JSONObject(json)
                // Re-serialised with a two-space indent; key order follows what `JSONObject`
                // keeps.
                val message = jsonObject.toString(2)
                // Pretty-printed JSON, its "%" escaped as the other levels do, goes straight to
                // onLogJPrint. It skips the real-time upload used by the other levels.
                sLogPrinter?.onLogJPrint(tag, "$localTitle\n$message".replace("%".toRegex(), "%%"), true, byteCountPerLine, lineCountPerUnit)
                return
            }
            if (json.startsWith("[")) {
                // Same as the object branch, for input starting with "[".
                val jsonArray = JSONArray(json)
                val message = jsonArray.toString(2)
                sLogPrinter?.onLogJPrint(tag, "$localTitle\n$message".replace("%".toRegex(), "%%"), true, byteCountPerLine, lineCountPerUnit)
                return
            }
            // Text that starts with neither "{" nor "[" is logged as a warning without being
            // parsed.
            w(tag, "$localTitle\nInvalid Json: $json")
        } catch (e: JSONException) {
            // Malformed JSON after a valid first character lands here and is logged raw at warning
            // level.
            w(tag, "$localTitle\nInvalid Json - JSONException: $json")
        } catch (e: UnknownFormatConversionException) {
            // Also catches this exception if it is thrown while the printer handles the message,
            // logging the raw JSON instead.
            w(tag, "$localTitle\nInvalid Json - UnknownFormatConversionException: $json")
        }
    }

    fun s(
        tag: String = "串口日志",
        title: String,
        byteArray: ByteArray?,
        divider: String = "",
        byteCountPerLine: Int = BYTE_COUNT_PER_LINE,
        lineCountPerUnit: Int = LINE_COUNT_PER_UNIT_BYTEARRAY,
    ) {
        // A null array becomes empty, so the title is still printed with an empty hex part.
        val originalByteArray = byteArray ?: ByteArray(0)
        val byte2HexString = LogUtil.byteArray2HexString(originalByteArray, divider = divider)
        // Unlike the text levels, "%" is not escaped here. The upload carries only the hex string,
        // without the title.
        if (sLogPrinter?.onLogSPrint(tag, "$title -> $byte2HexString", true, byteCountPerLine, lineCountPerUnit) == true) {
            sLogRealTimeUploader?.upload(byte2HexString)
        }
    }
}
