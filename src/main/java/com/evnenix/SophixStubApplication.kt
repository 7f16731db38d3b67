/*
 * Acts as the application class that starts Sophix hot patching while the base context is
 * attached, before the real application named in the nested stub takes over. initSophix tags the
 * device with the stored DeviceNum, configures the manager with the app version, keys and a
 * load-status callback, initializes it and then asks for a new patch. The callback saves the patch
 * version into the first_pref preferences for four status codes and broadcasts every status with
 * ACTION_SOPHIX and the SOPHIX_ARG extras for other components to receive.
 */
package com.evnenix

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.taobao.sophix.SophixApplication
import com.taobao.sophix.SophixEntry
import com.taobao.sophix.SophixManager

class SophixStubApplication : SophixApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Any exception from setup is logged and swallowed, so the process keeps starting without
        // patching.
        try {
            initSophix()
        } catch (e: Exception) {
            Log.i("Strike", "热修复功能初始化失败！ e = ", e)
        }
    }

    private fun initSophix() {
        Log.d(TAG, "initSophix, $packageName")
        val instance = SophixManager.getInstance()

        val sp = getSharedPreferences("first_pref", Context.MODE_PRIVATE)
        val deviceNum = sp.getString("DeviceNum", "")
        // The tag list always holds exactly one entry, whatever DeviceNum currently stores.
        val tagList = arrayListOf(deviceNum)
        instance.setTags(tagList)

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName

        instance.setContext(this)
            .setAppVersion(versionName)
            .setSecretMetaData("YOUR_SOPHIX_APP_KEY", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
            .setEnableDebug(true)
            .setEnableFullLog()
            .setPatchLoadStatusStub { mode, code, info, handlePatchVersion ->
                // 补丁加载回调通知
                val message = "mode ${mode} code ${code} info ${info} version ${handlePatchVersion}"
                Log.i(
                    TAG,
                    "状态回调 ： $message"
                )
                // Codes 1, 6, 12 and 18 store the reported patch version; any other code is only
                // logged and broadcast.
                when (code) {
                    // 表明补丁加载成功
                    1 -> {
                        Log.i(TAG, "热修复 加载 成功!")
                        savePatchVersion(handlePatchVersion)
                    }
                    6 -> {
                        Log.i(TAG, "热修复 没有 可更新补丁!")
                        savePatchVersion(handlePatchVersion)
                    }
                    12 -> {
                        Log.i(TAG, "热修复 安装 成功，等待重启.")
                        savePatchVersion(handlePatchVersion)
                    }
                    18 -> {
                        Log.i(TAG, "热修复 回滚 成功，等待重启.")
                        savePatchVersion(handlePatchVersion)
                    }
                }

                val intent = Intent(ACTION_SOPHIX)
                intent.putExtra(SOPHIX_ARG_MODE, mode)
                intent.putExtra(SOPHIX_ARG_CODE, code)
                intent.putExtra(SOPHIX_ARG_INFO, info)
                intent.putExtra(SOPHIX_ARG_VERSION, handlePatchVersion)
                sendBroadcast(intent)
            }
            .initialize()
        instance.queryAndLoadNewPatch()
    }

    private fun savePatchVersion(handlePatchVersion: Int) {
        val sp = getSharedPreferences("first_pref", Context.MODE_PRIVATE)
        sp.edit().putString("app_patch_version", handlePatchVersion.toString()).apply()
    }

    /**
     * The annotation names MainApplication as the class Sophix hands control to.
     */
    @SophixEntry(MainApplication::class)
    class RealApplicationStub

    companion object {
        private const val TAG = "SophixStubApplication"
        const val ACTION_SOPHIX = "action.lyy.sophix"
        const val SOPHIX_ARG_MODE = "mode"
        const val SOPHIX_ARG_CODE = "code"
        const val SOPHIX_ARG_INFO = "info"
        const val SOPHIX_ARG_VERSION = "version"
    }

}
