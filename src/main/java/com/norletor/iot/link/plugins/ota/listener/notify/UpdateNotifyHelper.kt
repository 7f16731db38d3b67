/*
 * Turns an OTA update notice into a stored update record and a started download, with one entry
 * point per update kind. Each entry point first checks the offered target against what is
 * installed. If a check fails, it reports through otaPlugin.otaFailureReport with
 * UpdateStatus.升级失败 and returns early. Otherwise it builds an UpdateData, persists it through
 * SecurityDatabaseHelper.saveOrUpdate with the Interceptor, and hands it to OtaHelper's foreground
 * or background download according to downloadMode. The controller-firmware path skips the version
 * checks entirely.
 */
package com.norletor.iot.link.plugins.ota.listener.notify

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.norletor.database.SecurityDatabaseHelper
import com.norletor.database.interceptor.Interceptor
import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.listener.install.InstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.VerifyMode
import com.norletor.iot.link.plugins.ota.update.enum_.DownloadMode
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateStatus
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import com.norletor.iot.link.plugins.ota.update.type.bundle.OTAReactNativeBundleVersion
import com.norletor.iot.link.plugins.ota.update.type.firmware.AndroidFirmwareOTAVersion
import com.norletor.standard.log.LogDelegate

import java.io.File

/**
 * Holds no state beyond the log tag, so every call depends only on its arguments, the package
 * manager and the secure database.
 */
object UpdateNotifyHelper {

    private const val TAG = "ota"

    /**
     * @param [currentFirmwareVersionCode] 当前固件版本号
     */
    fun processFirmwareAndroid(
        context: Context,
        downloadMode: DownloadMode,
        otaPlugin: OtaPlugin,
        currentFirmwareVersionCode: Int,
        downloadDirectoryPath: String,
        id: String,
        diff: Boolean,
        targetVersion: String,
        url: String,
        signMethod: VerifyMode,
        sign: String,
        installListener: InstallListener
    ) {
        // The parsed target version is the receiver, so newVersionCode() and oldVersionCode()
        // below read from it, and `this` is what gets persisted later; because `with` is inline,
        // each `return` inside exits processFirmwareAndroid itself.
        with(AndroidFirmwareOTAVersion(targetVersion)) {

            // A null code means the target string could not be turned into a version code, so
            // nothing is stored and no download starts.
            val newVersionCode = this.newVersionCode() ?: run {
                val error = "android firmware version from ota illegal: $targetVersion"
                LogDelegate.w(TAG, error)
                otaPlugin.otaFailureReport(
                    id,
                    UpdateType.FIRMWARE_ANDROID,
                    error,
                    UpdateStatus.升级失败
                )
                return
            }
            // A target that is not higher than the current version fails.
            if (currentFirmwareVersionCode >= newVersionCode) {
                // Equal codes count as already latest, e.g. current 120 and target 120 are
                // rejected just like current 121.
                val error = "android firmware version is already latest: $currentFirmwareVersionCode"
                LogDelegate.w(TAG, error)
                otaPlugin.otaFailureReport(
                    id,
                    UpdateType.FIRMWARE_ANDROID,
                    error,
                    UpdateStatus.升级失败
                )
                return
            }

            // A full package only has to be newer, but an incremental package must also start from
            // exactly the installed code: a 118 → 120 package is rejected on a device at 119 even
            // though 120 is higher.
            if (!diff) {
                LogDelegate.d(TAG, "android firmware full update notify: ${newVersionCode()}")
            } else {
                LogDelegate.d(
                    TAG,
                    "android firmware incremental update notify: ${oldVersionCode()} -> ${newVersionCode()}"
                )
                if (oldVersionCode() != currentFirmwareVersionCode) {
                    val error = "android firmware incremental package unmatch: [${oldVersionCode()} ~ ${newVersionCode()}], current = $currentFirmwareVersionCode"
                    LogDelegate.w(TAG, error)
                    otaPlugin.otaFailureReport(
                        id,
                        UpdateType.FIRMWARE_ANDROID,
                        error,
                        UpdateStatus.升级失败
                    )
                    return
                }
            }

            // Runs only after every check has passed, and is keyed by the class-level
            // AndroidFirmwareOTAVersion.uniqueId() rather than by the task id.
            SecurityDatabaseHelper.saveOrUpdate(
                id = AndroidFirmwareOTAVersion.uniqueId(),
                type = AndroidFirmwareOTAVersion::class.java.simpleName,
                content = this,
                interceptor = Interceptor
            )

            // Unlike the other kinds, the local path here is the absolute download directory
            // itself, with no version subfolder appended.
            val updateData = UpdateData(
                k = id,
                updateType = UpdateType.FIRMWARE_ANDROID,
                targetVersionName = targetVersion,
                targetVersionCode = newVersionCode,
                targetVersionDescription = "发现新系统版本：$targetVersion",
                targetVersionUrl = url,
                diff = true,
                targetVersionLocalPath = File(downloadDirectoryPath).absolutePath,
                verifyMode = signMethod,
                verifyCode = sign
            )

            SecurityDatabaseHelper.saveOrUpdate(
                id = updateData.uniqueId(),
                type = UpdateData::class.java.simpleName,
                content = updateData,
                interceptor = Interceptor
            )

            // FOREGROUND casts context to AppCompatActivity and throws ClassCastException for any
            // other Context; any mode besides FOREGROUND and BACKGROUND leaves the saved record in
            // place without starting a download.
            when (downloadMode) {
                DownloadMode.FOREGROUND -> {
                    OtaHelper.processDownloadForeground(
                        context as AppCompatActivity,
                        otaPlugin,
                        updateData,
                        installListener
                    )
                }
                DownloadMode.BACKGROUND -> {
                    OtaHelper.processDownloadBackground(
                        context,
                        otaPlugin,
                        updateData,
                        installListener
                    )
                }
                else -> {}
            }
        }

    }

    /**
     * Decides from the installed package's versionCode whether the offered APK is newer; when it
     * is not, it removes all stored APK records and the download directory before reporting
     * failure.
     */
    fun processApk(
        context: Context,
        downloadMode: DownloadMode,
        otaPlugin: OtaPlugin,
        downloadDirectoryPath: String,
        id: String,
        targetVersion: String,
        url: String,
        signMethod: VerifyMode,
        sign: String,
        debuggable: Boolean,
        installListener: InstallListener
    ) {
        val manager = context.packageManager
        val info = manager.getPackageInfo(context.packageName, 0)
        val apkVersionCode = info.versionCode
        // The numeric target is the version name with its dots removed, e.g. "1.2.3" → 123; a name
        // with non-digit characters makes parseInt throw NumberFormatException.
        val newVersionCode = Integer.parseInt(targetVersion.replace(".", ""))
        // A debuggable build accepts a target equal to the installed code (installed 123, target
        // 123 → not latest), while a release build needs the target to be strictly higher.
        val isLatest = if (debuggable) {
            apkVersionCode > newVersionCode
        } else {
            apkVersionCode >= newVersionCode
        }
        if (isLatest) {
            // Every stored UpdateData is loaded and filtered in memory, so any number of earlier
            // APK records, or none, are deleted in one pass.
            val updateData = SecurityDatabaseHelper.findAll<UpdateData>(Interceptor)
            updateData
                .filter {
                    it.updateType == UpdateType.APK
                }
                .forEach {
                    SecurityDatabaseHelper.delete(
                        id = it.uniqueId(),
                        type = UpdateData::class.java.simpleName,
                        content = it,
                        interceptor = Interceptor
                    )
                }

            // Deletes the whole download directory, not just one version's subfolder.
            val dir = File(downloadDirectoryPath)
            if (dir.exists()) {
                dir.deleteRecursively()
            }

            otaPlugin.otaFailureReport(
                id,
                UpdateType.APK,
                "apk is already latest: ${info.versionName}",
                UpdateStatus.升级失败
            )
            return
        }
        // Downloads go into a subfolder named by the numeric code, e.g. <dir>/123.
        val updateData = UpdateData(
            k = id,
            updateType = UpdateType.APK,
            targetVersionName = targetVersion,
            targetVersionCode = newVersionCode,
            targetVersionDescription = "发现新版本：$targetVersion",
            targetVersionUrl = url,
            diff = true,
            targetVersionLocalPath = "$downloadDirectoryPath/${newVersionCode}",
            verifyMode = signMethod,
            verifyCode = sign
        )
        SecurityDatabaseHelper.saveOrUpdate(
            id = updateData.uniqueId(),
            type = UpdateData::class.java.simpleName,
            content = updateData,
            interceptor = Interceptor
        )
        when (downloadMode) {
            DownloadMode.FOREGROUND -> {
                OtaHelper.processDownloadForeground(
                    context as AppCompatActivity,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            DownloadMode.BACKGROUND -> {
                OtaHelper.processDownloadBackground(
                    context,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            else -> {}
        }
    }

    /**
     * Accepts a bundle only if it is well formed, was built for the installed APK version and is
     * newer than the current bundle, in that order; a failure at any step reports and returns
     * before anything is stored.
     */
    fun processReactNativeBundle(
        context: Context,
        downloadMode: DownloadMode,
        otaPlugin: OtaPlugin,
        currentBundleVersion: BundleVersion?,
        downloadDirectoryPath: String,
        id: String,
        targetVersion: String,
        url: String,
        signMethod: VerifyMode,
        sign: String,
        installListener: InstallListener
    ) {
        val targetBundleVersion = BundleVersion(targetVersion)
        // verify() yields a pair whose first value tells whether the version string is valid and
        // whose second value is the message logged and reported when it is not.
        targetBundleVersion.verify().apply {
            if (!first) {
                LogDelegate.d(TAG, second)
                otaPlugin.otaFailureReport(
                    id,
                    UpdateType.REACT_NATIVE_BUNDLE,
                    second,
                    UpdateStatus.升级失败
                )
                return
            }
        }
        val manager = context.packageManager
        val info = manager.getPackageInfo(context.packageName, 0)
        // The installed version name with its dots removed, e.g. "2.1.0" → "210", must equal the
        // APK version carried inside the bundle version; `!!` throws if the package has no
        // versionName.
        val apkVersion = info.versionName!!.replace(".", "")
        if (apkVersion != targetBundleVersion.apkVersion()) {
            otaPlugin.otaFailureReport(
                id,
                UpdateType.REACT_NATIVE_BUNDLE,
                "bundle is unmatched to apk: current apk version = $apkVersion, bundle target apk version = ${targetBundleVersion.apkVersion()}",
                UpdateStatus.升级失败
            )
            return
        }

        // Without a known current bundle there is nothing to compare against, so the update is
        // refused rather than assumed newer.
        if (currentBundleVersion == null) {
            LogDelegate.d(TAG, "current bundle version unknown")
            otaPlugin.otaFailureReport(
                id,
                UpdateType.REACT_NATIVE_BUNDLE,
                "current bundle version unknown",
                UpdateStatus.升级失败
            )
            return
        }
        val result = currentBundleVersion.compareTo(targetBundleVersion)
        //目标版本小于等于当前版本，忽略升级
        if (result >= 0) {
            val error = "bundle version is already latest: $currentBundleVersion"
            LogDelegate.d(TAG, error)
            otaPlugin.otaFailureReport(
                id,
                UpdateType.REACT_NATIVE_BUNDLE,
                error,
                UpdateStatus.升级失败
            )
            return
        }

        // Stores the target bundle version under the fixed OTAReactNativeBundleVersion.uniqueId()
        // before the download record is written.
        SecurityDatabaseHelper.saveOrUpdate(
            id = OTAReactNativeBundleVersion.uniqueId(),
            type = OTAReactNativeBundleVersion::class.java.simpleName,
            content = OTAReactNativeBundleVersion(targetBundleVersion),
            interceptor = Interceptor
        )

        // bundleSeq()!! relies on the earlier verify() pass to guarantee a sequence; a null here
        // would throw NullPointerException. The local path is the download directory plus the full
        // version string.
        val updateData = UpdateData(
            k = id,
            updateType = UpdateType.REACT_NATIVE_BUNDLE,
            targetVersionName = targetBundleVersion.version,
            targetVersionCode = targetBundleVersion.bundleSeq()!!,
            targetVersionDescription = "发现新版本",
            targetVersionUrl = url,
            diff = true,
            targetVersionLocalPath = "$downloadDirectoryPath/${targetBundleVersion.version}",
            verifyMode = signMethod,
            verifyCode = sign
        )
        SecurityDatabaseHelper.saveOrUpdate(
            id = updateData.uniqueId(),
            type = UpdateData::class.java.simpleName,
            content = updateData,
            interceptor = Interceptor
        )

        when (downloadMode) {
            DownloadMode.FOREGROUND -> {
                OtaHelper.processDownloadForeground(
                    context as AppCompatActivity,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            DownloadMode.BACKGROUND -> {
                OtaHelper.processDownloadBackground(
                    context,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            else -> {}
        }
    }

    /**
     * Performs no version comparison at all: every notice is stored and downloaded, with
     * targetVersionCode fixed at 0 and files placed under <dir>/<targetVersion>.
     */
    fun processFirmwareController(
        context: Context,
        downloadMode: DownloadMode,
        otaPlugin: OtaPlugin,
        downloadDirectoryPath: String,
        id: String,
        targetVersion: String,
        url: String,
        signMethod: VerifyMode,
        sign: String,
        installListener: InstallListener
    ) {
        val updateData = UpdateData(
            k = id,
            updateType = UpdateType.FIRMWARE_CONTROLLER,
            targetVersionName = targetVersion,
            targetVersionCode = 0,
            targetVersionDescription = "控制板固件更新",
            targetVersionUrl = url,
            diff = true,
            targetVersionLocalPath = "$downloadDirectoryPath/${targetVersion}",
            verifyMode = signMethod,
            verifyCode = sign
        )
        // Written before the download starts, so the record exists whichever downloadMode branch
        // runs below.
        SecurityDatabaseHelper.saveOrUpdate(
            id = updateData.uniqueId(),
            type = UpdateData::class.java.simpleName,
            content = updateData,
            interceptor = Interceptor
        )

        when (downloadMode) {
            DownloadMode.FOREGROUND -> {
                OtaHelper.processDownloadForeground(
                    context as AppCompatActivity,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            DownloadMode.BACKGROUND -> {
                OtaHelper.processDownloadBackground(
                    context,
                    otaPlugin,
                    updateData,
                    installListener
                )
            }
            else -> {}
        }
    }

    fun processTbsCore(
        context: Context,
        downloadMode: DownloadMode,
        otaPlugin: OtaPlugin,
        downloadDirectoryPath: String,
        id: String,
        targetVersion: String,
        url: String,
        signMethod: VerifyMode,
        sign: String,
        installListener: InstallListener
    ) {
        LogDelegate.w(TAG, "TODO: ota for tbscore")
    }

}
