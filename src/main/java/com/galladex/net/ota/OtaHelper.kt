/*
 * Runs an app self-update in three steps. It shows the update dialog for the given data, then logs
 * download progress, then checks the finished download. When the download finishes, it stores the
 * file path, verifies the file, and then either deletes a failed file or opens the system package
 * installer through a FileProvider content URI. Each call to process builds fresh listeners, so
 * the progress checkpoint is not shared between dialogs.
 */
package com.galladex.net.ota

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.UpdateDialogHelper
import com.norletor.standard.log.LogDelegate
import com.tencent.mars.xlog.Log
import java.io.File
import java.util.Locale

object OtaHelper {

    private const val TAG = "ota"

    fun process(activity: AppCompatActivity, updateData: UpdateData) {
        UpdateDialogHelper.showUpdateDialogFragment(
            activity,
            updateData,
            object : UpdateDialogHelper.ErrorListener {
                override fun onErrorHappened(error: String) {}
            },
            object : UpdateDialogHelper.ProgressListener {
                private var prevPercentage = 0.0
                override fun onProgressChanged(totalBytes: Long, downloadedBytes: Long) {
                    // For example, 512 of 2048 bytes gives 25.0; a totalBytes of zero gives
                    // Infinity or NaN in double arithmetic instead of throwing.
                    val currentPercentage = downloadedBytes * 100.0 / totalBytes
                    val formattedPercentage =
                        String.format(Locale.CHINA, "%.2f%%", currentPercentage)
                    android.util.Log.d(TAG, "下载进度：$formattedPercentage")

                    // The checkpoint moves only after progress climbs more than ten points past
                    // it, for example 0, then 10.5, then 21.
                    if (currentPercentage - prevPercentage > 10) {
                        prevPercentage = currentPercentage
                    }
                }
            },
            object : UpdateDialogHelper.InstallListener {
                override fun onInstall(fileLocalPath: String): Boolean {
                    // The path is set on updateData before verify() and deleteLocal() are called
                    // on that same object.
                    updateData.targetVersionLocalPath = fileLocalPath
                    Log.d(TAG, "新文件下载完毕，准备文件校验：$fileLocalPath")

                    // Both branches return true: after deleting a file that failed verification,
                    // and through processAPK once the installer has been started.
                    return if (!updateData.verify()) {
                        updateData.deleteLocal()
                        Log.d(TAG, "校验失败，删除本地文件：$fileLocalPath")
                        Log.d(TAG, "文件校验失败")
                        true
                    } else {
                        LogDelegate.d(TAG, "文件校验通过：$fileLocalPath")
                        processAPK(activity, fileLocalPath)
                    }
                }
            },
            false
        )
    }

    /**
     * getUriForFile throws if the file lies outside the paths configured for this provider
     * authority. The read grant lets the installer open the content URI, and
     * FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
     */
    private fun processAPK(activity: AppCompatActivity, path: String): Boolean {
        val apk = File(path)
        val contentUri = FileProvider.getUriForFile(
            activity,
            "com.xingyunkaiwu.charging.provider",
            apk
        )
        val install = Intent(Intent.ACTION_VIEW)
        install.setDataAndType(
            contentUri,
            "application/vnd.android.package-archive"
        )
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ContextCompat.startActivity(activity, install, null)
        return true
    }
}
