/*
 * Produces a device identifier and stores it in a file on external storage, so that later calls
 * return the same value. getUUID builds a fresh candidate first, then suspends while a callback
 * object passed to AndroidVersionCompat.compat obtains storage access. Once access is granted, the
 * shared onGranted path reads the cached file and writes the candidate only if the file is empty.
 * If access is denied, the candidate is returned without being stored.
 * getUUIDWhenPermissionsGranted does the same read-or-write with inputs supplied by the caller and
 * no permission handling.
 */
package com.norletor.tool.uuid

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.norletor.tool.SystemProperties
import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own, so every call reads the file again instead of keeping an identifier
 * in memory.
 */
object UUIDCompat {

    private const val TAG = "uuid"

    /**
     * 主线程执行
     */
    suspend fun getUUID(activity: AppCompatActivity): String = withContext(Dispatchers.Main) {

        // The candidate is computed before any permission prompt so that the denied branch has a
        // value to resume with. It is computed on every call, even when a cached value will win.
        val newUUID = newUUID(activity)

        // The coroutine resumes from onGranted, or with the new uuid, not stored, if the user
        // denies or cancels the permission request.
        suspendCoroutine { continuation ->
            AndroidVersionCompat.compat(object : AndroidVersionCompatible {

                // 提请用户授权，告知为什么需要该权限
                private val reason = "获取应用 UUID 所需的系统文件访问权限需要您的手动授权"

                @RequiresApi(Build.VERSION_CODES.R)
                override fun compatWithR(): Boolean {
                    // If all-files access is already held, no dialog is shown and the cached file
                    // is read at once.
                    if (Environment.isExternalStorageManager()) {
                        onGranted()
                    } else {
                        PermissionX.init(activity)
                            .permissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason { scope, deniedList ->
                                scope.showRequestReasonDialog(deniedList, reason, "同意", "拒绝")
                            }.onForwardToSettings { scope, deniedList ->
                                if (deniedList.isEmpty()) {
                                    // With nothing denied there is nothing to send the user to
                                    // settings for, so no dialog is shown.
                                    return@onForwardToSettings
                                }
                                scope.showForwardToSettingsDialog(
                                    deniedList, reason, "去设置", "再想想"
                                )
                            }.request { allGranted, _, _ ->
                                if (allGranted) {
                                    onGranted()
                                } else {
                                    // 说明用户自行取消了授权
                                    continuation.resume(newUUID)
                                }
                            }
                    }
                    return true
                }

                // 适配 Android 6.0 的动态权限请求
                override fun compatWithM(): Boolean {
                    PermissionX.init(activity)
                        .permissions(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason { scope, deniedList ->
                            scope.showRequestReasonDialog(deniedList, reason, "同意", "拒绝")
                        }.onForwardToSettings { scope, deniedList ->
                            if (deniedList.isEmpty()) {
                                return@onForwardToSettings
                            }
                            scope.showForwardToSettingsDialog(
                                deniedList, reason, "去设置", "再想想"
                            )
                        }.request { allGranted, _, _ ->
                            if (allGranted) {
                                onGranted()
                            } else {
                                // 说明用户自行取消了授权
                                continuation.resume(newUUID)
                            }
                        }
                    return true
                }

                // 5.1 或更旧的版本默认授权
                override fun compatWithDefault() {
                    onGranted()
                }

                // 文件已授权
                private fun onGranted() {
                    // Runs on every granted path (R, M and pre-M), so every granted path resumes the
                    // continuation through here and shares one cached file.
                    val uuidFile = getUUIDFile(activity.packageName)
                    // A path that exists but is not a regular file, such as a directory, is
                    // removed and replaced by an empty file, so the readText below has a file to
                    // read.
                    if (!uuidFile.isFile) {
                        uuidFile.deleteRecursively()
                        uuidFile.createNewFile()
                    }
                    val uuid = uuidFile.readText()
                    // An empty file means no identifier has been stored yet. For example, the
                    // first call stores candidate A, and a later call that builds candidate B
                    // still resumes with A.
                    if (uuid.isEmpty()) {
                        Log.d(TAG, "使用新生成的 uuid = $newUUID")
                        uuidFile.writeText(newUUID)
                        continuation.resume(newUUID)
                    } else {
                        Log.d(TAG, "从本地缓存里获取 uuid = $uuid")
                        continuation.resume(uuid)
                    }
                }
            })
        }
    }

    /**
     * 若持久化文件不存在，则根据以下要素生成 uuid 并缓存到本地：
     * 1. 设备序列号
     * 2. IMEI 码
     * 3. MAC 地址
     * 4. 设备指纹
     * 5. 随机数
     *
     * 如果持久化文件存在，则直接返回之前的唯一标识
     */
    @Throws(IOException::class)
    fun getUUIDWhenPermissionsGranted(
        context: Context,
        sn: String,
        imei: String,
        macAddress: Map<String, String>,
        randomCode: String?
    ): String {
        val uuidFile = getUUIDFile(context.packageName)
        // This uses the same repair as onGranted. If the directory could not be created,
        // createNewFile can throw the declared IOException.
        if (!uuidFile.isFile) {
            uuidFile.deleteRecursively()
            uuidFile.createNewFile()
        }
        val uuid = uuidFile.readText()
        // A stored value always takes precedence, so the identifier stays the same across calls
        // once it has been written.
        return if (uuid.isEmpty()) {
            val newUUID = newUUID(context, sn, imei, macAddress, randomCode)
            uuidFile.writeText(newUUID)
            newUUID
        } else {
            uuid
        }
    }

    internal fun getUUIDFile(packageName: String): File {
        // For package com.example, the file is <external storage>/lyy/com.example/uuid.
        val dirPath = Environment.getExternalStorageDirectory()
            .toString() + "/lyy/" + packageName
        val dir = File(dirPath)
        if (!dir.exists()) {
            // A failure here is only logged and the File is still returned, so any error shows up
            // later, when the file is created or read.
            if (!dir.mkdirs()) {
                Log.w(
                    TAG,
                    "目录创建失败：" + dir.absolutePath + "，如果当前系统版本是 Android 10，可参考以下解决方案：\n" +
                        "由于 Google 从 Android 10 开始启用分区存储，APP 无权对外部存储空间进行目录操作，可以设置 android:requestLegacyExternalStorage=\"true\" 禁用分区存储"
                )
            }
        }
        val filePath = "$dirPath/uuid"
        val file = File(filePath)
        Log.d(TAG, "uuid file: ${file.absolutePath}")
        return file
    }

    @RequiresApi(Build.VERSION_CODES.M)
    internal suspend fun newUUID(context: Context): String {
        val sn = SNCompat.getSN() // 设备序列号
        val imei = IMEICompat.getIMEI(context) // 设备 IMEI 码
        val macAddress = MACAddressCompat.getMACAddressMap(context) // mac 地址
        val randomCode = RandomCodeCompat.generateRandomCode()
        return newUUID(context, sn, imei, macAddress, randomCode)
    }

    private fun newUUID(
        context: Context,
        sn: String,
        imei: String,
        macAddress: Map<String, String>,
        randomCode: String?
    ): String {
        // The build fingerprint is added here, so identifiers from both public entry points
        // include it alongside the caller's inputs.
        val deviceFingerprint = SystemProperties.roBuildFingerprint // 设备指纹
        val bean = UUIDBean(sn, imei, deviceFingerprint, macAddress, randomCode)
        return bean.toUUID()
    }
}
