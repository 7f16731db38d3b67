/*
 * Builds the directory paths used by the OTA update code and creates each directory on first
 * request. Every getter computes its path from the Context, creates any missing folders through
 * mkdirsIfNotExists inside apply, and returns that same string, so callers can write files there
 * straight away. No state is kept between calls.
 */
package com.norletor.iot.link.plugins.ota.update.util

import android.content.Context
import android.os.Environment
import java.io.File

internal object Path {

    /**
     * Creates the whole chain of missing parent folders, and does nothing when the path already
     * exists.
     */
    private fun mkdirsIfNotExists(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 缓存目录
     */
    fun cachePath(context: Context): String {
        return context.cacheDir.absolutePath.apply {
            mkdirsIfNotExists(this)
        }
    }

    /**
     * Android的固件包
     */
    fun firmwareAndroidPath(context: Context): String {
        // The firmware, APK and bundle folders all sit under an ota subtree of the app's external
        // Downloads files directory, for example <downloads>/ota/firmware/android here. apply runs
        // the folder creation and still returns the path string.
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/ota/firmware/android".apply {
            mkdirsIfNotExists(this)
        }
    }

    /**
     * 单片机的固件包
     */
    fun firmwareControllerPath(context: Context): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/ota/firmware/controller".apply {
            mkdirsIfNotExists(this)
        }
    }

    /**
     * APK路径
     */
    fun apkPath(context: Context): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/ota/apk".apply {
            mkdirsIfNotExists(this)
        }
    }

    /**
     * bundle包路径
     */
    fun reactNativeBundlePath(context: Context): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/ota/bundle".apply {
            mkdirsIfNotExists(this)
        }
    }
}
