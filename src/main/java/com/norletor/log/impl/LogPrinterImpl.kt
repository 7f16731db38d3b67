/*
 * Builds each log entry from a header line, the message and a "~" footer, then writes it to xlog's
 * Log at the level named by the method. The full header comes from HeaderProvider. It uses the
 * device number and frontend version, read from InfoProvider on every call, plus the app version
 * and assembly time fixed at construction. When split is requested, the private split method cuts
 * the text into units and passes each to a SplitCallback, which writes it at the caller's level;
 * the footer hook runs last. The E and F methods return true and all others return false; the J
 * variant writes at debug level.
 */
package com.norletor.log.impl

import com.norletor.log.LogPrinter
import com.norletor.log.SplitCallback
import com.norletor.log.def.LogLevel
import com.norletor.log.header.HeaderProvider
import com.norletor.log.util.LogUtil
import com.tencent.mars.xlog.Log

class LogPrinterImpl(
    private val infoProvider: InfoProvider,
    private val appVersion: String,
    private val assembleTime: String
) : LogPrinter {
    /**
     * 日志尾
     */
    private val footer = "~"

    /**
     * InfoProvider is queried on every call, so a changed device number or frontend version shows
     * up from the next entry on.
     */
    private fun logHeader(logLevel: LogLevel, args: String): String =
        HeaderProvider.provideHeader(
            logLevel,
            infoProvider.provideDeviceNumber(),
            infoProvider.provideFrontendVersion(),
            appVersion,
            assembleTime, args
        )

    /**
     * The short header gets only the level and the tag, with no device or version details; only
     * onLogSPrint uses it.
     */
    private fun logHeaderSimple(logLevel: LogLevel, args: String): String =
        HeaderProvider.provideHeaderSimple(logLevel, args)

    override fun onLogVPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        // The message sits on its own line between header and footer; for example, message "a"
        // gives the lines header, "a", "~". When split, the built text already ends in "~", and
        // the footer hook then writes another "~".
        val log = logHeader(LogLevel.V, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(
                byteCountPerLine,
                lineCountPerUnit,
                log,
                object : SplitCallback {
                    override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                        // Chunks go to xlog with false as the third argument, whereas the raw
                        // methods in AbstractXLogDelegate pass true.
                        Log.v(tag, splitLog, false)
                    }

                    override fun onLogFooterStubPrint() {
                        Log.v(tag, footer, false)
                    }
                })
        } else {
            Log.v(tag, log, false)
        }
        return false
    }

    override fun onLogIPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        val log = logHeader(LogLevel.I, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(
                byteCountPerLine,
                lineCountPerUnit,
                log,
                object : SplitCallback {
                    override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                        Log.i(tag, splitLog, false)
                    }

                    override fun onLogFooterStubPrint() {
                        Log.i(tag, footer, false)
                    }
                }
            )
        } else {
            Log.i(tag, log, false)
        }
        return false
    }

    override fun onLogDPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        val log = logHeader(LogLevel.D, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.d(tag, splitLog, false)
                }

                override fun onLogFooterStubPrint() {
                    Log.d(tag, footer, false)
                }
            })
        } else {
            Log.d(tag, log, false)
        }
        return false
    }

    override fun onLogWPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        val log = logHeader(LogLevel.W, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.w(tag, splitLog, false)
                }

                override fun onLogFooterStubPrint() {
                    Log.w(tag, footer, false)
                }
            })
        } else {
            Log.w(tag, log, false)
        }
        return false
    }

    override fun onLogEPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        val log = logHeader(LogLevel.E, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.e(tag, splitLog, false)
                }

                override fun onLogFooterStubPrint() {
                    Log.e(tag, footer, false)
                }
            })
        } else {
            Log.e(tag, log, false)
        }
        // Error entries return true, like F, while V, I, D, W, J and S return false.
        return true
    }

    override fun onLogEPrint(
        tag: String,
        throwable: Throwable,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        // The stack trace becomes the message, so a throwable goes through the same header, footer
        // and split path as a plain error. The inner call's result is ignored and true is
        // returned.
        val message = android.util.Log.getStackTraceString(throwable)
        onLogEPrint(tag, message, split, byteCountPerLine, lineCountPerUnit)
        return true
    }

    override fun onLogFPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        // Fatal entries are written with Log.f.
        val log = logHeader(LogLevel.F, tag) + "\n" + message + "\n" + footer
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.f(tag, splitLog, false)
                }

                override fun onLogFooterStubPrint() {
                    Log.f(tag, footer, false)
                }
            })
        } else {
            Log.f(tag, log, false)
        }
        return true
    }

    override fun onLogJPrint(
        tag: String,
        json: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        // JSON text goes out as given, at debug level with the full header; nothing here parses or
        // indents it.
        val log = logHeader(LogLevel.D, tag) + "\n" + json + "\n" + footer
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.d(tag, splitLog, false)
                }

                override fun onLogFooterStubPrint() {
                    Log.d(tag, footer, false)
                }
            })
        } else {
            Log.d(tag, log, false)
        }
        return false
    }

    override fun onLogSPrint(
        tag: String,
        message: String,
        split: Boolean,
        byteCountPerLine: Int,
        lineCountPerUnit: Int
    ): Boolean {
        // An S entry is one line: the short header, a space, then the message, with no footer. For
        // example, message "01 02" becomes the short header followed by " 01 02".
        val log = logHeaderSimple(LogLevel.D, tag) + " " + message
        if (split) {
            split(byteCountPerLine, lineCountPerUnit, log, object : SplitCallback {
                override fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String) {
                    Log.d(tag, splitLog, false)
                }

                // The footer hook does nothing here, since S entries carry no footer.
                override fun onLogFooterStubPrint() {
                    // no-op
                }
            })
        } else {
            Log.d(tag, log, false)
        }
        return false
    }

    /**
     * 先按换行符分割日志，再按单行字节数分割，
     * 然后按行数分组逐段回调，最后回调一次footer
     *
     * @param byteCountPerLine 单行内容的字节数目限制
     * @param lineCountPerUnit 单次打印的最大行数
     * @param message          文本内容
     * @param splitCallback    分割后的回调
     */
    private fun split(
        byteCountPerLine: Int,
        lineCountPerUnit: Int,
        message: String,
        splitCallback: SplitCallback
    ) {
        // Splitting on "\n" first lets the header, each message line and the footer be cut
        // separately; header + "\nab\n~" gives three items.
        val enterCountSplit = message.split("\n")
        val storeList: MutableList<String> = ArrayList()
        for (splitItem in enterCountSplit) {
            // LogUtil cuts each line by byteCountPerLine bytes, and all pieces are collected in
            // their original order.
            val byteCountSplit =
                LogUtil.string2StringArrayByByteCount(splitItem, byteCountPerLine)
            storeList.addAll(byteCountSplit)
        }
        // The pieces are joined back into one string, then regrouped into units by
        // lineCountPerUnit, so each write carries a bounded group of lines.
        val storeString = LogUtil.stringArray2String(storeList.toTypedArray())
        val lineCountSplit = LogUtil.string2StringArrayByLineCount(storeString, lineCountPerUnit)
        // Each unit is passed with the unit count and its index; the callbacks in this class
        // ignore both.
        for (i in lineCountSplit.indices) {
            splitCallback.onLogSplitPrint(lineCountSplit.size, i, lineCountSplit[i])
        }
        // The footer hook runs exactly once after the units, even when no unit was produced.
        splitCallback.onLogFooterStubPrint()
    }
}
