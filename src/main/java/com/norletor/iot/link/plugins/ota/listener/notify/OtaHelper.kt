/*
 * Takes an OTA package from a finished download to installation, with two entry points: a
 * foreground update dialog or a background download service. Both set up callbacks that limit how
 * often progress goes to the plugin, save the update record with its local path, and verify the
 * file. A file that fails verification is deleted and reported as a verification failure;
 * otherwise it goes to the InstallListener method that matches the update type. Each call builds
 * its own callback objects, so the progress throttle is kept separately for each download.
 */
package com.norletor.iot.link.plugins.ota.listener.notify

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.norletor.database.EncryptedItem
import com.norletor.database.interceptor.Interceptor
import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.R
import com.norletor.iot.link.plugins.ota.listener.install.InstallListener
import com.norletor.iot.link.plugins.ota.update.DownloadServiceHelper
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.UpdateDialogHelper
import com.norletor.iot.link.plugins.ota.update.UpdateServiceInterfaceProxy
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateStatus
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.standard.log.LogDelegate
import com.tencent.mars.xlog.Log as XLog

import java.util.Locale

import kotlin.math.floor

object OtaHelper {

    /**
     * Shared tag for LogDelegate, android Log and XLog output from both flows.
     */
    private const val TAG = "ota"

    /**
     * 前台
     * 弹出更新对话框下载，下载完成后校验文件，校验通过则按更新类型安装。
     */
    fun processDownloadForeground(activity: AppCompatActivity, otaPlugin: OtaPlugin,
                                  updateData: UpdateData,
                                  installListener: InstallListener) {

        // The three anonymous listeners passed here each capture updateData, otaPlugin and
        // installListener from this call.
        UpdateDialogHelper.showUpdateDialogFragment(activity, updateData, object : UpdateDialogHelper.ErrorListener{
            // Forwards the dialog's error text to the plugin with the download-failed status,
            // keyed by updateData.k and its update type.
            override fun onErrorHappened(error: String) {
                otaPlugin.otaFailureReport(updateData.k, updateData.updateType,
                    "文件下载异常：$error", UpdateStatus.下载失败)
            }
        }, object : UpdateDialogHelper.ProgressListener{

            // 上次上报的进度
            private var prevPercentage: Double = 0.0

            // Reports about once per 10 percentage points. Starting from 0, a 10.5% callback sends
            // floor value 10 and stores 10.5, so the next report needs more than 20.5%. A rise of
            // exactly 10.0 is not enough because the comparison is strict.
            override fun onProgressChanged(totalBytes: Long, downloadedBytes: Long) {
                val percentage = downloadedBytes * 100.0 / totalBytes
                val percentFormat = String.format(Locale.CHINA, "%.2f%%", percentage)
                // 进度每增长超过10%才上报一次
                if (percentage - prevPercentage > 10.0) {
                    prevPercentage = percentage
                    otaPlugin.otaDownloadProgressReport(updateData.k,
                        updateData.updateType, "download progress: $percentFormat", floor(percentage).toInt())
                } else if (totalBytes > 0 && totalBytes == downloadedBytes) {
                    // If the final callback comes within 10 points of the last report, this branch
                    // still sends 100. A larger jump to completion is caught by the first branch,
                    // where floor(100.0) also gives 100.
                    otaPlugin.otaDownloadProgressReport(updateData.k,
                        updateData.updateType, "download progress: 100%", 100)
                }
            }
        }, object : UpdateDialogHelper.InstallListener {
            // The record is saved before verification, so it is stored with its local path even
            // when verification fails and the file is deleted.
            override fun onInstall(path: String): Boolean {
                updateData.targetVersionLocalPath = path
                // 保存updateData
                val json = Gson().toJson(updateData)
                // The key joins a fixed prefix with uniqueId(), so a later save for the same
                // update uses the same key. The JSON passes through Interceptor.interceptEncrypt
                // before it is stored.
                EncryptedItem("UpdateData-${updateData.uniqueId()}", "UpdateData",
                    Interceptor.interceptEncrypt(json)).saveOrUpdate()
                LogDelegate.d(TAG, "file download success, ready to verify: $path")
                    // 校验文件
                return if (!updateData.verify()) {
                    // 先删除文件
                    updateData.deleteLocal()
                    LogDelegate.d(TAG,"file verify failure, delete it: $path")
                    XLog.d(TAG, "file verify failure")
                    otaPlugin.otaFailureReport(updateData.k,
                        updateData.updateType, "file verify failure", UpdateStatus.校验失败)
                    // The failure branch yields true; the success branch yields whatever the
                    // selected install callback returns.
                    true
                } else {
                    LogDelegate.d(TAG,"file verify success: $path")
                    // This when is used as the return value, so it must cover every UpdateType. A
                    // new type needs a branch here and in the background flow. The activity is
                    // what the installer receives.
                    when (updateData.updateType) {
                        UpdateType.FIRMWARE_CONTROLLER -> installListener.onInstallFirmwareController(activity, otaPlugin, updateData)
                        UpdateType.FIRMWARE_ANDROID -> installListener.onInstallFirmwareAndroid(activity, otaPlugin, updateData)
                        UpdateType.REACT_NATIVE_BUNDLE -> installListener.onInstallReactNativeBundle(activity, otaPlugin, updateData)
                        UpdateType.APK -> installListener.onInstallApk(activity, otaPlugin, updateData)
                        UpdateType.TBSCORE -> installListener.onInstallTbsCore(activity, otaPlugin, updateData)
                    }
                }
            }
        }, true)
    }

    /**
     * 后台
     * 通过下载服务下载，下载完成后校验文件，校验通过则按更新类型安装。
     */
    fun processDownloadBackground(context: Context, otaPlugin: OtaPlugin,
                                  updateData: UpdateData,
                                  installListener: InstallListener) {
        // Runs the same pipeline as the foreground flow, but driven by service callbacks instead
        // of the dialog.
        DownloadServiceHelper.startDownloadService(context, updateData,
            R.drawable.ic_notification_iotlink,
            object: UpdateServiceInterfaceProxy {

            // Warning, connection, pending and paused events are ignored; only progress,
            // completion and error reach the plugin.
            override fun warn() {}
            override fun connected(
                etag: String?,
                isContinue: Boolean,
                soFarBytes: Long,
                totalBytes: Long
            ) {
            }

            override fun pending(sofarBytes: Long, totalBytes: Long) {}
            override fun paused(sofarBytes: Long, totalBytes: Long) {}

            // 上次上报的进度
            private var prevPercentage: Double = 0.0
            // Unlike the foreground listener, every callback is also logged locally with a
            // two-decimal percentage. Reports to the plugin keep the same 10-point throttle.
            override fun progress(sofarBytes: Long, totalBytes: Long) {
                val percentage = sofarBytes * 100.0 / totalBytes
                val percentageFormat = String.format(Locale.CHINA, "%.2f%%", percentage)
                Log.d(TAG, "download progress: $percentageFormat")
                // 进度每增长超过10%才上报一次
                if (percentage - prevPercentage > 10.0) {
                    prevPercentage = percentage
                    otaPlugin.otaDownloadProgressReport(updateData.k,
                        updateData.updateType, "download progress: $percentageFormat", floor(percentage).toInt())
                } else if (totalBytes > 0 && totalBytes == sofarBytes) {
                    otaPlugin.otaDownloadProgressReport(updateData.k,
                        updateData.updateType, "download progress: 100%", 100)
                }
            }


            // Mirrors the dialog's onInstall but returns nothing, so the install callback's result
            // is discarded. The Context given to processDownloadBackground is what the installer
            // receives.
            override fun completed(localFilePath: String) {
                updateData.targetVersionLocalPath = localFilePath
                // 保存updateData
                val json = Gson().toJson(updateData)
                EncryptedItem("UpdateData-${updateData.uniqueId()}", "UpdateData",
                    Interceptor.interceptEncrypt(json)).saveOrUpdate()
                LogDelegate.d(TAG,"file download success, ready to verify: $localFilePath")
                // 校验文件
                if (!updateData.verify()) {
                    // 先删除文件
                    updateData.deleteLocal()
                    LogDelegate.d(TAG,"file verify failure, delete it: $localFilePath")
                    LogDelegate.d(TAG, "file verify failure")
                    // The failure is reported only after the file is deleted, and no install is
                    // attempted.
                    otaPlugin.otaFailureReport(updateData.k,
                        updateData.updateType, "file verify failure", UpdateStatus.校验失败)
                } else {
                    LogDelegate.d(TAG,"file verify success: $localFilePath")
                    when (updateData.updateType) {
                        UpdateType.FIRMWARE_CONTROLLER -> installListener.onInstallFirmwareController(context, otaPlugin, updateData)
                        UpdateType.FIRMWARE_ANDROID -> installListener.onInstallFirmwareAndroid(context, otaPlugin, updateData)
                        UpdateType.REACT_NATIVE_BUNDLE -> installListener.onInstallReactNativeBundle(context, otaPlugin, updateData)
                        UpdateType.APK -> installListener.onInstallApk(context, otaPlugin, updateData)
                        UpdateType.TBSCORE -> installListener.onInstallTbsCore(context, otaPlugin, updateData)
                    }
                }
            }

            // The throwable's full stack trace becomes the report message, sent with the
            // download-failed status.
            override fun error(e: Throwable) {
                otaPlugin.otaFailureReport(updateData.k,
                    updateData.updateType, "file download error: ${LogDelegate.getStackTraceString(e)}",
                    UpdateStatus.下载失败)
            }
        })
    }
}
