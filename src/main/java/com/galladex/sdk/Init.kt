/*
 * Groups one-time setup calls for logging, the notification channel, the Pangle ad SDK and the
 * FileDownloader library, each a separate function the caller invokes. The log setup installs the
 * LogDelegate that initPush and the download ID generator later use for debug output, so initLog
 * should run before them.
 */
package com.galladex.sdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.DefaultIdGenerator
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.norletor.ads.pangle.config.TTAdManagerHolder
import com.norletor.libs.common.util.Path
import com.norletor.log.LogService
import com.norletor.log.delegate.AbstractXLogDelegate
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.crash.CrashHandler

object Init {

    private const val TAG = "sdk"

    /**
     * Initialize the log module
     */
    fun initLog(context: Context) {
        LogService.init(
            false,
            "1.0.0",
            "250428_1001",
            Path.logPathInner(context),
            10,
            true
        )

        // The delegate reports the crash handler's root path, or an empty string when CrashHandler
        // has none.
        LogDelegate.init(object : AbstractXLogDelegate() {
            override fun getCrashHandlerRootPath(): String {
                return CrashHandler.crashHandlerRootPath ?: ""
            }
        })
    }

    /**
     * Initialize the push module
     */
    fun initPush(context: Context) {
        // Notification channels exist only from Android 8.0 (API 26), so older devices return
        // without creating anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        LogDelegate.d(TAG, "notification channel init")
        // 在Android 8.0及以上创建Channel
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // id要保证唯一性
        val id: String = "1"
        val name: String = "notification channel"
        val description: String = "notification description"
        val importance: Int = NotificationManager.IMPORTANCE_HIGH
        val mChannel: NotificationChannel = NotificationChannel(id, name, importance)
        // 配置通知渠道的属性
        mChannel.description = description
        // 设置通知出现时的闪光灯（如果 android 设备支持的话）
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        // 设置通知出现时的震动（如果 android 设备支持的话）
        mChannel.enableVibration(true)
        // Values are milliseconds alternating between wait and vibrate, starting with a 100 ms
        // wait.
        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        //最后在notificationmanager中创建该通知渠道
        mNotificationManager.createNotificationChannel(mChannel)
    }

    /**
     * Initialize the advertisement module
     */
    fun initAD(context: Context) {
        TTAdManagerHolder.init(context, "YOUR_PANGLE_APP_ID")
    }

    /**
     * Initialize the download module
     */
    fun initDownloader(context: Application) {
        FileDownloader.setupOnApplicationOnCreate(context).idGenerator(
            object : FileDownloadHelper.IdGenerator {
                override fun generateId(url: String?, path: String?, pathAsDirectory: Boolean): Int {
                    var url = url
                    // The library's default id is computed only so both can be compared in the
                    // debug log.
                    val defaultId: Int = DefaultIdGenerator().generateId(url, path, pathAsDirectory)
                    // The URL is cut at its first '?', and the id is the hashCode of the MD5 of
                    // "<url>p<path>", with "@dir" appended when the path is a directory. So
                    // a.apk?t=1 and a.apk?t=2 saved to the same path get the same id and are
                    // treated as one task.
                    val id = if (url?.contains("?") == true) {
                        // 忽略url携带的参数
                        url = url.split("?")[0]
                        if (pathAsDirectory) {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s@dir", url, path)).hashCode()
                        } else {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s", url, path)).hashCode()
                        }
                    } else {
                        if (pathAsDirectory) {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s@dir", url, path)).hashCode()
                        } else {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s", url, path)).hashCode()
                        }
                    }

                    LogDelegate.d(
                        TAG, """
                    #
                    #| url for id generator: $url
                    #| id                  : $id
                    #| default id          : $defaultId
                """.trimMargin("#")
                    )
                    return id
                }

                // Ids from older records are recomputed with this generator, so the old id itself
                // is ignored.
                override fun transOldId(oldId: Int, url: String?, path: String?, pathAsDirectory: Boolean): Int {
                    return generateId(url, path, pathAsDirectory)
                }

            }).commit()
        // Turns off the library's own logging once setup is committed.
        FileDownloadLog.NEED_LOG = false
    }
}
