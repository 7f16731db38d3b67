/*
 * Handles the check-update callbacks for the APK, the React Native bundle, Android firmware and
 * controller firmware, and reports each current version to the OtaPlugin. Stored records are
 * LitePal EncryptedItem rows. fromEncryptedItem decrypts them through Interceptor and parses them
 * with Gson. The APK and Android firmware callbacks prune finished update packages. For each one
 * they remove the local files with deleteLocal and then the row with deleteUpdateData. The
 * controller callback clears its whole package directory instead.
 */
package com.norletor.iot.link.plugins.ota.listener.checkupdate

import android.content.Context
import com.google.gson.Gson
import com.norletor.database.EncryptedItem
import com.norletor.database.interceptor.Interceptor
import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import com.norletor.iot.link.plugins.ota.update.type.bundle.OTAReactNativeBundleVersion
import com.norletor.iot.link.plugins.ota.update.type.firmware.AndroidFirmwareOTAVersion
import com.norletor.iot.link.plugins.ota.update.util.Path
import com.norletor.standard.log.LogDelegate
import java.io.File
import org.litepal.LitePal

/**
 * 默认检查检查更新监听器
 */
class DefaultCheckUpdateListener : CheckUpdateListener {

    companion object {
        private const val TAG = "ota"
    }

    /**
     * Version data comes from the package manager. versionName is force-unwrapped for the report,
     * so a null name throws after cleanup has already run.
     */
    override fun onApkCheckUpdate(context: Context, otaPlugin: OtaPlugin) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val versionCode = packageInfo.versionCode
        // 自动删除操作，只要检查更新过，就执行此操作。
        val allUpdateData = LitePal.where("type = ?", "UpdateData").find(EncryptedItem::class.java).map {
            // fromEncryptedItem yields null for a missing item, and those nulls are filtered out
            // next, so the later !! only sees non-null records.
            fromEncryptedItem(UpdateData::class.java, it)
        }.filter {
            it != null
        }.filter {
            it!!.updateType == UpdateType.APK
        }.filter {
            // Packages for the installed versionCode or older are removed: they are installed or
            // outdated.
            it!!.targetVersionCode <= versionCode
        }.toList()
        // For example, with installed versionCode 12, APK records targeting 11 and 12 are deleted
        // and one targeting 13 is kept.
        allUpdateData.forEach {
            it?.deleteLocal()
            it?.let { data -> deleteUpdateData(data) }
        }
        // The report is sent whether or not anything was deleted.
        otaPlugin.versionReport(UpdateType.APK, packageInfo.versionName!!)
    }

    override fun onReactNativeBundleCheckUpdate(currentReactNativeBundleVersion: BundleVersion, otaPlugin: OtaPlugin) {
        (LitePal.where("uniqueId = ?", "OTAReactNativeBundleVersion-" + OTAReactNativeBundleVersion.uniqueId()).findFirst(EncryptedItem::class.java)
                ?.let { fromEncryptedItem(OTAReactNativeBundleVersion::class.java, it) })
                ?.apply {
                    // 比较版本，但结果未被使用
                    this.bundleVersion.compareTo(currentReactNativeBundleVersion)
                }
        // The report always carries the running bundle's version, whatever the stored record
        // holds.
        otaPlugin.versionReport(UpdateType.REACT_NATIVE_BUNDLE, currentReactNativeBundleVersion.getVersion());
    }

    override fun onFirmwareAndroidCheckUpdate(currentFirmwareAndroidVersion: Int, otaPlugin: OtaPlugin) {
        // With no stored firmware record the running version is reported and nothing is deleted.
        val local = LitePal.where("uniqueId = ?", "AndroidFirmwareOTAVersion-" + AndroidFirmwareOTAVersion.uniqueId()).findFirst(EncryptedItem::class.java)?.let {
            fromEncryptedItem(AndroidFirmwareOTAVersion::class.java, it)
        } ?: return otaPlugin.versionReport(UpdateType.FIRMWARE_ANDROID, "$currentFirmwareAndroidVersion")

        // A null newVersionCode means no firmware target is recorded, so the running version is
        // reported.
        val newVersionCode = local.newVersionCode()
        if (newVersionCode == null) {
            otaPlugin.versionReport(UpdateType.FIRMWARE_ANDROID, "$currentFirmwareAndroidVersion");
            return
        }
        // A match means the recorded target is now running, so its targetVersionName is reported.
        // For example, target 205 with current 205 reports targetVersionName, while current 204
        // reports "204".
        if (newVersionCode == currentFirmwareAndroidVersion) {
            // 检查是否需要删除升级包数据
            otaPlugin.versionReport(UpdateType.FIRMWARE_ANDROID, local.targetVersionName);
            val searchAllList = LitePal.where("type = ?", "UpdateData").find(EncryptedItem::class.java).map {
                fromEncryptedItem(UpdateData::class.java, it)
            }.filter {
                it != null
            }.filter {
                it!!.updateType == UpdateType.FIRMWARE_ANDROID
            }
            // Only the firmware record with the highest targetVersionCode is removed, and lower
            // ones remain. An empty list gives null, so nothing is deleted.
            searchAllList.maxByOrNull {
                it!!.targetVersionCode
            }?.apply {
                this.deleteLocal()
                deleteUpdateData(this)
            }
        } else {
            otaPlugin.versionReport(UpdateType.FIRMWARE_ANDROID, "$currentFirmwareAndroidVersion");
        }
    }

    override fun onFirmwareControllerCheckUpdate(currentFirmwareControllerVersion: String, otaPlugin: OtaPlugin) {
        otaPlugin.versionReport(UpdateType.FIRMWARE_CONTROLLER, "$currentFirmwareControllerVersion");
        // listFiles returns null when the path is missing or not a directory, and then the loop is
        // skipped.
        val files = File(Path.firmwareControllerPath(otaPlugin.provideContext()))
                .listFiles()
        files?.forEach {
            // deleteRecursively returns false if any part could not be removed. The result is only
            // logged.
            if (it.deleteRecursively()) {
                LogDelegate.i(TAG, "ota file for firmware controller delete success: ${it.absolutePath}");
            } else {
                LogDelegate.w(TAG, "ota file for firmware controller delete failure: ${it.absolutePath}");
            }
        }
    }

    override fun onTbsCoreCheckUpdate(otaPlugin: OtaPlugin) {
        LogDelegate.d(TAG, "TODO: check update for tbscore");
    }

    /**
     * 解密数据库条目并反序列化为指定类型
     */
    private fun <T> fromEncryptedItem(clazz: Class<T>, item: EncryptedItem?): T? {
        if (item == null) {
            return null
        }
        // The stored content is decrypted before Gson parses it into clazz.
        val json = Interceptor.interceptDecrypt(item.content)
        return Gson().fromJson(json, clazz)
    }

    /**
     * 删除升级数据对应的加密数据库条目
     */
    private fun deleteUpdateData(data: UpdateData) {
        // The key follows the "UpdateData-" plus uniqueId pattern, and the type "UpdateData" is
        // the one the searches above filter on.
        val uniqueId = "UpdateData-" + data.uniqueId()
        val json = Gson().toJson(data)
        EncryptedItem(uniqueId, "UpdateData", Interceptor.interceptEncrypt(json)).delete()
    }
}
