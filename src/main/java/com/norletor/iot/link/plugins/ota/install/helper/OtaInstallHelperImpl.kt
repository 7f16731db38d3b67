/*
 * Installs downloaded updates from an activity. installReactNativeBundle prepares a React Native
 * bundle through BundleZip. On failure it reports to the OtaPlugin; on success it clears the old
 * cache and restarts the app's process after a short delay. installAPKCompatWithO hands an APK to
 * the system installer. When the Android 8.0 unknown-sources permission is missing, it first asks
 * for it through a TextDialogFragment. Results come back to the activity under the request codes
 * the caller passes.
 */
package com.norletor.iot.link.plugins.ota.install.helper

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.dialog.TextDialogFragment
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateStatus
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.iot.link.plugins.ota.update.util.BundleZip
import com.norletor.standard.log.LogDelegate

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object OtaInstallHelperImpl {
    private const val TAG = "ota"

    /**
     * Returns true when the bundle could not be prepared, after reporting the failure, and false
     * once the restart is scheduled; the source path is only logged.
     */
    fun installReactNativeBundle(
        id: String,
        activity: AppCompatActivity,
        otaPlugin: OtaPlugin,
        reactNativeBundleSourcePath: String,
        reactNativeBundleTargetPath: String,
    ): Boolean {
        LogDelegate.d(
            TAG,
            "ready to unzip: from $reactNativeBundleSourcePath to $reactNativeBundleTargetPath",
        )
        if (BundleZip.provideSuitableIndexAndroidBundle(
                activity,
                reactNativeBundleTargetPath,
            )
            == null
        ) {
            otaPlugin.otaFailureReport(
                id = id,
                updateType = UpdateType.REACT_NATIVE_BUNDLE,
                desc = "react native bundle unzip failure",
                status = UpdateStatus.升级失败,
            )
        } else {
            LogDelegate.d(
                TAG,
                "unzip success: $reactNativeBundleSourcePath",
            )
            LogDelegate.d(
                TAG,
                "new react native bundle unzip success, ready to clean old bundle image cache",
            )
            BundleZip.clearCache(activity)
            LogDelegate.d(
                TAG,
                "old bundle image cache cleaned, ready to restart the app",
            )
            // This scope is tied to no lifecycle, so the delayed restart still runs if the
            // activity finishes in the meantime.
            CoroutineScope(Dispatchers.Main).launch {
                val countSeconds = 2
                Toast.makeText(
                    activity,
                    "restart the app in $countSeconds seconds to make ota take effect",
                    Toast.LENGTH_SHORT,
                ).show()
                delay(countSeconds * 1000L)

                with(
                    activity.packageManager
                        .getLaunchIntentForPackage(
                            activity.packageName,
                        ),
                ) {
                    // The app's own launch intent is wrapped so the alarm can start the app again
                    // after the process is gone; FLAG_ONE_SHOT lets it be used once.
                    val restartIntent = PendingIntent.getActivity(
                        activity,
                        0,
                        this,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
                    )
                    activity.getSystemService(Context.ALARM_SERVICE)
                        .run {
                            this as AlarmManager
                            // The alarm fires one second after this point, about three seconds
                            // after the toast; RTC does not wake a sleeping device, so the
                            // relaunch can wait until the device wakes.
                            this.set(
                                AlarmManager.RTC,
                                System.currentTimeMillis() + 1000,
                                restartIntent,
                            )
                            try {
                                Process.killProcess(Process.myPid())
                                System.exit(0)
                                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                            } catch (e: Exception) {
                                // If either call throws, the runtime is stopped with status -1
                                // instead.
                                Runtime.getRuntime().exit(-1)
                            }
                        }
                }
            }
            return false
        }
        return true
    }

    /**
     * From Android 8.0 (API 26) the user must allow unknown sources for this app before it can
     * start an APK install; below that the install starts at once.
     */
    fun installAPKCompatWithO(
        activity: FragmentActivity,
        fileProviderAuthority: String,
        filePath: String,
        goInstallRequestCode: Int,
        goUnknownSourceSettingRequestCode: Int,
    ) {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            if (activity.packageManager.canRequestPackageInstalls()) {
                installAPK(
                    context = activity,
                    fileProviderAuthority = fileProviderAuthority,
                    filePath = filePath,
                    requestCode = goInstallRequestCode,
                )
            } else {
                (
                    activity.supportFragmentManager
                        .findFragmentByTag("installPermissionDialog") as DialogFragment?
                    )?.dismissAllowingStateLoss()
                // The dialog is looked up by its "apk" tag, so repeated calls reuse one fragment;
                // show only commits the fragment, so the listeners set right after still reach
                // onViewCreated.
                TextDialogFragment.getInstance(
                    tag = "apk",
                    title = "Permission of Installing APK Required",
                    content = "Go Settings and Allow Installing.",
                    buttons = arrayOf("Reject", "Settings"),
                    fragmentManager = activity.supportFragmentManager,
                ).apply {
                    show(activity.supportFragmentManager)
                    setOnClickListeners(
                        arrayOf(
                            View.OnClickListener {
                                dismiss()
                            },
                            View.OnClickListener {
                                // Opens the unknown-sources setting for this package only; the
                                // user's choice comes back to the activity under
                                // goUnknownSourceSettingRequestCode.
                                activity.startActivityForResult(
                                    Intent(
                                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                        Uri.parse("package:${activity.packageName}"),
                                    ),
                                    goUnknownSourceSettingRequestCode,
                                )
                                dismiss()
                            },
                        ),
                    )
                }
            }
        } else {
            installAPK(
                context = activity,
                fileProviderAuthority = fileProviderAuthority,
                filePath = filePath,
                requestCode = goInstallRequestCode,
            )
        }
    }

    private fun installAPK(
        context: Activity,
        fileProviderAuthority: String,
        filePath: String,
        requestCode: Int,
    ) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            val contentUri =
                FileProvider.getUriForFile(context, fileProviderAuthority, File(filePath))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // Below API 24 the installer reads the file straight from its path.
            intent.setDataAndType(
                Uri.parse("file://$filePath"),
                "application/vnd.android.package-archive",
            )
        }
        context.startActivityForResult(intent, requestCode)
    }
}
