/*
 * Records this process's uncaught exceptions and ANRs into per-day log files under a chosen root
 * directory. init deletes expired files, stores the context, path and listener, installs this
 * object as the default uncaught-exception handler and starts watching the ANR directory. A crash
 * is appended to crash_<day>.log and reported to the listener, then the app is scheduled to
 * relaunch and the process is killed. A finished write to traces.txt starts an IO coroutine that
 * throttles repeat events, polls ActivityManager for a not-responding process and logs it to
 * anr_<day>.log only when its pid is ours.
 */
package com.norletor.tool.crash

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.FileObserver
import android.os.Process
import android.util.Log
import com.norletor.tool.SystemProperties
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CrashHandler : Thread.UncaughtExceptionHandler {

    private const val TAG = "crash"
    private const val SYS_ANR_LOG_FILE_PATH = "/data/anr/traces.txt"

    private var applicationContext: Context? = null
    private var fileRootPath: String? = null
    private var crashListener: CrashListener? = null
    /**
     * Time of the last ANR event that was handled; starting at 0 lets the first event through the
     * 10-second throttle in filterAnr.
     */
    private var preAnrTs = 0L
    /**
     * Kept in a field so the observer stays referenced while it watches.
     */
    private var fileObserver: FileObserver? = null

    /**
     * The day stamp picks the file, so every entry from the same day lands in one file; the
     * millisecond stamp heads each entry.
     */
    private val yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private val yyyyMMdd_HHmmss_sss = SimpleDateFormat("yyyyMMdd-HHmmss.SSS", Locale.getDefault())

    /**
     * Null until init has run.
     */
    val crashHandlerRootPath: String?
        get() = fileRootPath

    fun init(
        context: Context,
        fileRootPath: String,
        maxAliveDays: Int,
        listener: CrashListener
    ) {
        // Pruning is skipped when maxAliveDays is 0 or negative; with 7 the cutoff is 7 * 24 * 60
        // * 60 * 1000 = 604,800,000 ms since last modification.
        if (maxAliveDays > 0) {
            val fileRoot = File(fileRootPath)
            if (fileRoot.exists()) {
                fileRoot.list()?.forEach {
                    val file = File(fileRootPath + "/" + it)
                    val lastModified = file.lastModified()
                    // File.lastModified gives 0 when the time cannot be read, so such entries are
                    // neither deleted nor logged.
                    if (lastModified > 0) {
                        if (System.currentTimeMillis() - lastModified > maxAliveDays * 24 * 60 * 60 * 1000L) {
                            // 大于最大保留时间
                            if (file.delete()) {
                                Log.d(TAG, "这是 $maxAliveDays 天前的日志文件，删除成功：${file.absolutePath}")
                            } else {
                                Log.w(TAG, "这是 $maxAliveDays 天前的日志文件，删除失败：${file.absolutePath}")
                            }
                        } else {
                            // 小于最大保留时间
                            Log.d(TAG, "这是 $maxAliveDays 天内的日志文件，保留：${file.absolutePath}")
                        }
                    }
                }
            }
        }
        // The fields are set before the handler is installed, because uncaughtException,
        // restartApp and filterAnr all read them.
        this.applicationContext = context.applicationContext
        this.fileRootPath = fileRootPath
        this.crashListener = listener
        Thread.setDefaultUncaughtExceptionHandler(this)
        startAnrListener()
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // trimMargin only strips lines that begin with optional whitespace and '#', so the extra
        // stack trace lines are left as they are.
        val exInfo = """
            #thread id = ${thread.id}
            #thread name = ${thread.name}
            #throwable = ${throwable.stackTraceToString().trimEnd()}
        """.trimMargin("#")
        val deviceInfo = collectDeviceInfo()
        val date = Date()
        val fileNameDateStr = yyyyMMdd.format(date)
        // The device info is written only when the day's file is first created; later crashes that
        // day append just their entry.
        val fileName = writeToFile(
            deviceInfo,
            """
                #${yyyyMMdd_HHmmss_sss.format(date)}
                #$exInfo
            """.trimMargin("#"),
            "$fileRootPath/crash_${fileNameDateStr}.log"
        )
        crashListener?.onCrashFileSaved(fileName)
        restartApp()
    }

    private fun collectDeviceInfo(): String {
        return SystemProperties.list()
    }

    /**
     * Arms a one-shot launch intent 1 second ahead with RTC, which does not wake a sleeping
     * device, then kills the process. Nothing happens if init never ran.
     */
    fun restartApp() {
        applicationContext?.let {
            val pendingIntent = PendingIntent.getActivity(
                it,
                0,
                it.packageManager.getLaunchIntentForPackage(
                    it.packageName
                ),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
            )
            val alarmMgr = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmMgr.set(
                AlarmManager.RTC,
                System.currentTimeMillis() + 1000,
                pendingIntent
            )
            //退出程序
            appExit()
        }
    }

    /**
     * 退出程序
     */
    private fun appExit() {
        try {
            // killProcess normally does not return; exitProcess and then Runtime.exit only run if
            // it throws.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            Runtime.getRuntime().exit(-1)
        }
    }

    private fun startAnrListener() {
        // dropLast(10) removes the 10 characters of "traces.txt", so the observer watches
        // "/data/anr/" for CLOSE_WRITE on any file in it.
        fileObserver = object : FileObserver(SYS_ANR_LOG_FILE_PATH.dropLast(10), CLOSE_WRITE) {
            override fun onEvent(event: Int, path: String?) {
                Log.w(
                    TAG, """
                    #event = $event
                    #path = $path
                """.trimMargin("#")
                )
                // path is the changed file's name relative to the watched directory, so only names
                // containing "traces.txt" trigger a lookup.
                if (path != null && (SYS_ANR_LOG_FILE_PATH.dropLast(10) + path).contains("traces.txt")) {
                    CoroutineScope(Dispatchers.IO).launch {
                        filterAnr()
                    }
                }
            }
        }
        fileObserver?.run {
            try {
                startWatching()
            } catch (e: Throwable) {
                Log.w(TAG, e)
            }
        }
    }

    private suspend fun filterAnr() {
        try {
            val currentTime = System.currentTimeMillis()
            // Events within 10 seconds of the last handled one are dropped, which matches the 25 ×
            // 400 ms polling window in findError.
            if (currentTime - preAnrTs < 10000) {
                return
            }
            preAnrTs = currentTime
            // The !! throws if init never ran; the catch below logs it. A null result after the
            // whole polling window is logged as invisible error state.
            findError(applicationContext!!)?.also {
                // The ANR list can name other processes, so only an entry with this process's pid
                // is written.
                if (Process.myPid() == it.pid) {

                    val date = Date()
                    val fileNameDateStr = yyyyMMdd.format(date)
                    val fileName = writeToFile(
                        "",
                        """
                            #${yyyyMMdd_HHmmss_sss.format(date)}
                            #process name = ${it.processName}
                            #message = ${it.longMsg}
                        """.trimMargin("#"),
                        "$fileRootPath/anr_${fileNameDateStr}.log"
                    )
                    crashListener?.onAnrInfoFileSaved(fileName)
                }
            } ?: Log.w(TAG, "process error state info invisible")
        } catch (e: Throwable) {
            Log.w(TAG, "handle anr error: $e")
        }
    }

    private suspend fun findError(
        context: Context
    ): ActivityManager.ProcessErrorStateInfo? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The continuation is resumed exactly once: on the first NOT_RESPONDING entry, or with null
        // when none appears within the 10 seconds for which filterAnr ignores later writes, so polls
        // do not pile up.
        return suspendCoroutine { coroutineContinuation ->
            CoroutineScope(Dispatchers.IO).launch {
                // Poll until a process reports "not responding", every 400 ms for up to 10 seconds
                repeat(25) {
                    val processesInErrorState = am.processesInErrorState
                    Log.d(
                        TAG,
                        "process processesInErrorState size = ${processesInErrorState?.size ?: 0}"
                    )
                    processesInErrorState?.forEach {
                        Log.d(TAG, it.processName)
                    }
                    // Only the first NOT_RESPONDING entry counts; other conditions such as crashes
                    // are passed over and polling goes on.
                    processesInErrorState?.firstOrNull { it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING }
                        ?.also {
                            Log.w(
                                TAG,
                                """
                                #process name = ${it.processName}
                                #message = ${it.shortMsg}
                            """.trimMargin("#")
                            )
                            coroutineContinuation.resume(it)
                            return@launch
                        }
                    delay(400)
                }
                coroutineContinuation.resume(null)
            }
        }
    }

    private fun reportToServer() {

    }

    /**
     * Layout: a "~" line, the device info and another "~" line when the file is new, then each
     * entry followed by a "~" line. The given path is returned whether or not creation succeeded.
     */
    private fun writeToFile(
        deviceInfo: String,
        content: String,
        targetFilePath: String
    ): String {
        val targetFile = File(targetFilePath)
        targetFile.parentFile?.mkdirs()
        if (!targetFile.exists()) {
            if (targetFile.createNewFile()) {
                targetFile.appendText("\n~\n")
                targetFile.appendText(deviceInfo)
                targetFile.appendText("\n~\n")
            } else {
                Log.w(TAG, "create file failure = $targetFilePath")
            }
        }
        targetFile.appendText(content)
        targetFile.appendText("\n~\n")
        return targetFilePath
    }

    /**
     * Returns an "[error]" message instead of throwing when the path is not a readable file.
     */
    private fun readFromFile(filePath: String): String {
        val targetFile = File(filePath)
        if (!targetFile.isFile) return "[error] $filePath is not a file"
        if (!targetFile.canRead()) return "[error] $filePath is not readable"
        return targetFile.readText()
    }

}
