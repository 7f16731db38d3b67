/*
 * Gives the app's log and APK directories as absolute path strings, creating each directory when
 * it is asked for, so a caller can write into it at once.
 */
package com.norletor.libs.common.util

import android.content.Context
import android.os.Environment
import java.io.File

object Path {

    private fun mkdirsIfNotExists(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 日志根目录（应用内部存储）
     */
    fun logPathInner(context: Context): String {
        // apply hands back the path itself after the directory is made.
        return "${context.filesDir.absolutePath}/logs".apply {
            mkdirsIfNotExists(this)
        }
    }

    /**
     * APK路径
     */
    fun apkPath(context: Context): String {
        return "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/apk".apply {
            mkdirsIfNotExists(this)
        }
    }
}
