/*
 * Describes one update and manages its local package file. The recorded local path is the state
 * shared by several methods: downloaded, verify and deleteLocal read it, and deleteLocal clears it
 * once the file is gone. The whole object can be serialized to JSON.
 */
package com.norletor.iot.link.plugins.ota.update

import android.content.Context
import com.google.gson.Gson
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.common.Android
import com.norletor.tool.common.MD5
import com.norletor.tool.common.SHA256
import java.io.File

data class UpdateData(
    val k: String,
    //升级类型
    val updateType: UpdateType,
    //目标版本名称
    val targetVersionName: String,
    //目标版本数字
    val targetVersionCode: Int,
    //升级说明
    val targetVersionDescription: String,
    //目标版本下载链接
    val targetVersionUrl: String,
    //是否强制升级
    val force: Boolean = false,
    //是否差分包
    val diff: Boolean = false,
    //目标版本的本地存储路径
    var targetVersionLocalPath: String? = null,
    //升级包校验模式
    private val verifyMode: VerifyMode? = null,
    //升级包校验码
    private val verifyCode: String? = null,
) {
    /**
     * Two updates with the same type and version name get the same id, even if their URL or code
     * differ.
     */
    fun uniqueId(): String = "${updateType}-${targetVersionName}"

    fun toJsonString(): String = Gson().toJson(this)
    /**
     * False when no path is recorded; otherwise only checks that a file exists there, not its
     * contents.
     */
    fun downloaded(): Boolean {
        targetVersionLocalPath?.let {
            return File(it).exists()
        } ?: return false
    }

    fun apkFit(context: Context): Boolean {
        val version = BundleVersion(targetVersionName)
        val versionCode = Android.getPackageVersionCode(context)
        LogDelegate.d(TAG, "当前 app 版本：${versionCode}")
        // Compares the installed version code, as text, with the apk version that BundleVersion
        // derives from the target name.
        return versionCode.toString() == version.apkVersion()
    }

    /**
     * False when there is no path or no file. True when no mode is set. Otherwise compares the
     * file's hash with the expected code, ignoring case. An unknown mode falls through to false.
     */
    fun verify(): Boolean {
        targetVersionLocalPath?.let {
            val f = File(it)
            if (!f.exists()) return false
            verifyMode?.let { m ->
                when (m) {
                    VerifyMode.MD5 -> {
                        val md5 = MD5.md5(f)
                        LogDelegate.d(TAG, "md5 == $md5")
                        return verifyCode.equals(md5, true)
                    }

                    VerifyMode.SHA256 -> {
                        val sha256 = SHA256.sha256(f)
                        LogDelegate.d(TAG, "sha256 == $sha256")
                        return verifyCode.equals(sha256, true)
                    }

                    else -> LogDelegate.w(TAG, "校验方式不明：$verifyMode")
                }
            } ?: return true
        } ?: return false
        return false
    }

    /**
     * True when there is no path or the file is already absent. Otherwise the path is cleared only
     * if the delete succeeds.
     */
    fun deleteLocal(): Boolean {
        targetVersionLocalPath?.let {
            val f = File(it)
            //文件不存在删除成功
            if (!f.exists()) {
                targetVersionLocalPath = null
                return true
            }
            val result = f.delete()
            if (result) targetVersionLocalPath = null
            return result
        } ?: return true
    }

    private companion object {
        private const val TAG = "update"
    }
}
