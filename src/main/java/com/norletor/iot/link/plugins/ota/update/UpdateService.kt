/*
 * Downloads an update file described by a JSON intent extra and passes each download event to one
 * process-wide listener. It can also show download progress in an ongoing notification. Callers
 * set the listener, the icon and the notification flag through the companion setters before they
 * start the service. onStartCommand either builds the notification and handles the intent at once,
 * or leaves the intent to the IntentService queue. onHandleIntent parses the JSON and calls
 * doUpdate, whose FileDownloader listener forwards events to the proxy, refreshes the notification
 * and restarts the download on network errors.
 */
package com.norletor.iot.link.plugins.ota.update

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.exception.FileDownloadHttpException
import com.norletor.standard.log.LogDelegate
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

class UpdateService : IntentService("UpdateService") {
    companion object {
        private const val TAG = "update"

        /**
         * This counts retries after the first attempt. With retryTimes at 0, 1 or 2 another
         * attempt is made, and at 3 the error is reported, so there are at most four attempts.
         */
        private const val MAX_RETRY_TIMES = 3

        /**
         * Intent extra key whose value is the JSON parsed by onHandleIntent.
         */
        const val KEY_UPDATE_INFO: String = "updateInfo"

        /**
         * The proxy is kept in the companion, so one listener serves every service instance until
         * it is replaced. While it is null, events are dropped.
         */
        private var sProxy: UpdateServiceInterfaceProxy? = null

        /**
         * Read with !! when the notification is built, so it must be set before the service starts
         * with notifications on.
         */
        private var sSmallIconResId: Int? = null

        private var sShowNotification: Boolean = false

        fun setProxy(proxy: UpdateServiceInterfaceProxy) {
            sProxy = proxy
        }

        fun setSmallIconResId(resId: Int) {
            sSmallIconResId = resId
        }

        /**
         * 是否显示常驻 Notification，在升级时显示升级进度，升级中不允许移除
         */
        fun setShowNotification(showNotification: Boolean) {
            sShowNotification = showNotification
        }
    }

    /**
     * Id of the latest download task. doUpdate pauses it before creating a new task, including on
     * each retry.
     */
    private var downloadTaskId: Int? = null

    /**
     * Both stay null when notifications are off, so updateProgress has nothing to notify.
     */
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: NotificationCompat.Builder? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With notifications on, the intent is handled right here and not passed to super, so
        // IntentService never queues it. Otherwise super queues it for onHandleIntent on its
        // worker thread.
        if (sShowNotification){
            // The package name serves as the channel id, which the Android O+ channel below
            // registers under the same value.
            val channelId = packageName

            notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(sSmallIconResId!!)
                .setContentTitle("OTA")
                .setContentText("downloading")
                .setProgress(100, 0, false)
                .setSound(null)
                .setOngoing(true)
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId,
                    "OTA",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.vibrationPattern = longArrayOf(100, 100, 200)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.enableLights(true)
                channel.setShowBadge(true)
                channel.enableVibration(true)
                // Channel sound is cleared so that repeated progress updates stay silent.
                channel.setSound(null, null)
                notificationManager?.createNotificationChannel(channel)
            }
            // Id 1 is shared with updateProgress, so later updates replace this same notification.
            notificationManager?.notify(1, notificationBuilder?.build())
            // On Android M and above, the notification stream is also muted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val audio: AudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                audio.adjustStreamVolume(
                    AudioManager.STREAM_NOTIFICATION,
                    AudioManager.ADJUST_MUTE,
                    AudioManager.FLAG_PLAY_SOUND
                )
            }

            onHandleIntent(intent)

            return START_NOT_STICKY
        } else {
            // Clears the builder and manager left over from an earlier start with notifications
            // on.
            notificationBuilder = null
            notificationManager = null
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            // A missing intent or a missing extra starts no download.
            it.getStringExtra(KEY_UPDATE_INFO)?.let { jsonStr ->
                LogDelegate.d(TAG, "received json = $jsonStr")
                val updateData = Gson().fromJson(jsonStr, UpdateData::class.java)
                doUpdate(updateData)
            }
        }
    }

    /**
     * retryTimes counts the retries already made. error calls back into this method with the count
     * raised by one.
     */
    private fun doUpdate(updateData: UpdateData, retryTimes: Int = 0) {
        val targetVersionUrl = updateData.targetVersionUrl
        // The previous task is paused first, so only the newest task goes on downloading after a
        // retry or a new intent.
        downloadTaskId?.let { FileDownloader.getImpl().pause(it) }
        val localFilePath = updateData.targetVersionLocalPath
        // A null or blank path ends the update without any proxy callback.
        if (localFilePath.isNullOrBlank()){
            LogDelegate.w(TAG, "local path is empty")
            return
        }

        // Passing true makes FileDownloader treat the path as a directory, so completed reads the
        // actual file from task.targetFilePath. Progress callbacks are capped at 300 per task.
        downloadTaskId = FileDownloader.getImpl().create(targetVersionUrl)
                .setPath(localFilePath, true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(null)
                .setListener(object : FileDownloadSampleListener() {
                    // Last total reported by any callback. completed reuses it to report a full
                    // byte count.
                    private var targetTotalBytes = 0
                    override fun pending(task: BaseDownloadTask, sofarBytes: Int, totalBytes: Int) {
                        targetTotalBytes = totalBytes
                        LogDelegate.d(TAG, "download pending, sofar = $sofarBytes, total = $totalBytes")
                        sProxy?.pending(sofarBytes.toLong(), totalBytes.toLong())
                        // A zero total is skipped so the percentage is never divided by zero. For
                        // example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
                        if (totalBytes == 0){
                            return
                        }
                        val percent = (sofarBytes.toDouble() * 100f / totalBytes).toInt()
                        updateProgress(percent)
                    }

                    override fun progress(task: BaseDownloadTask, sofarBytes: Int, totalBytes: Int) {
                        targetTotalBytes = totalBytes
                        sProxy?.progress(sofarBytes.toLong(), totalBytes.toLong())
                        val percent = (sofarBytes.toDouble() * 100f / totalBytes).toInt()
                        updateProgress(percent)
                    }

                    override fun connected(task: BaseDownloadTask, eTag: String?, toContinue: Boolean, sofarBytes: Int, totalBytes: Int) {
                        targetTotalBytes = totalBytes
                        LogDelegate.d(TAG, "download connected, sofar = $sofarBytes, total = $totalBytes")
                        sProxy?.connected(eTag, toContinue, sofarBytes.toLong(), totalBytes.toLong())
                        val percent = (sofarBytes.toDouble() * 100f / totalBytes).toInt()
                        updateProgress(percent)
                    }

                    override fun paused(task: BaseDownloadTask, sofarBytes: Int, totalBytes: Int) {
                        targetTotalBytes = totalBytes
                        LogDelegate.d(TAG, "download paused, sofar = $sofarBytes, total = $totalBytes")
                        sProxy?.paused(sofarBytes.toLong(), totalBytes.toLong())
                        val percent = (sofarBytes.toDouble() * 100f / totalBytes).toInt()
                        updateProgress(percent)
                    }

                    override fun completed(task: BaseDownloadTask) {
                        val localFilePath = task.targetFilePath
                        // Reports sofar equal to total so the proxy sees a full download before
                        // completed.
                        sProxy?.progress(targetTotalBytes.toLong(), targetTotalBytes.toLong())
                        updateProgress(100)
                        LogDelegate.d(TAG, "download completed: $localFilePath")
                        sProxy?.completed(localFilePath)
                    }

                    override fun warn(task: BaseDownloadTask) {
                        LogDelegate.w(TAG, "download warn")
                        sProxy?.warn()
                    }

                    override fun error(task: BaseDownloadTask, throwable: Throwable) {
                        LogDelegate.e(TAG, "download error: $throwable")
                        // 网络异常时重新下载, at most MAX_RETRY_TIMES times; then the error is reported
                        if (retryTimes < MAX_RETRY_TIMES && (throwable is SSLException
                            || throwable is SocketTimeoutException
                            || throwable is TimeoutException
                            || throwable is FileDownloadHttpException
                            || throwable is SocketException
                            || throwable is UnknownHostException)) {
                            doUpdate(updateData, retryTimes + 1)
                        } else {
                            sProxy?.error(throwable)
                        }
                    }
                }).start()
    }

    /**
     * Called from the listener callbacks. It does nothing when notifications are off; otherwise it
     * rewrites notification 1 with the new percentage out of 100.
     */
    private fun updateProgress(percentage: Int) {
        if (!sShowNotification) return
        notificationBuilder?.setProgress(100, percentage, false)
        notificationManager?.notify(1, notificationBuilder?.build())
    }
}
