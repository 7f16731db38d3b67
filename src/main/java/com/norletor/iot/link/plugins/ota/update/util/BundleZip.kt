/*
 * Unpacks a downloaded bundle zip in place and finds its index.android.bundle; it also clears
 * caches left by the old bundle.
 */
package com.norletor.iot.link.plugins.ota.update.util

import android.content.Context
import com.norletor.rn.bundle.BundleZipWrapper
import java.io.File

internal object BundleZip {

    /**
     * 解压 bundle 包：把目标目录里下载好的 bundle.zip（与 Verify 同一位置）解压到该目录，
     * 返回解压出的 index.android.bundle；zip 缺失、损坏或不含 index.android.bundle 时返回 null
     */
    fun provideSuitableIndexAndroidBundle(context: Context, targetPath: String): File? {
        val zip = File("$targetPath/bundle.zip")
        if (!zip.isFile || !BundleZipWrapper().unzip(zip.absolutePath, targetPath)) {
            return null
        }
        // Walks the directory tree from the top, so a bundle in a subfolder is found too; the
        // first file with that name wins, and null comes back if there is none.
        return File(targetPath).walk().firstOrNull { it.isFile && it.name == "index.android.bundle" }
    }

    /**
     * 清除旧 bundle 的图片等缓存
     */
    fun clearCache(context: Context) {
        com.norletor.tool.common.File.clearCache(context)
    }
}
