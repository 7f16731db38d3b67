/*
 * Checks a downloaded bundle.zip against an expected digest. Each check reads
 * <directory>/bundle.zip and compares ignoring case; the context argument is not used.
 */
package com.norletor.iot.link.plugins.ota.update.util

import android.content.Context
import com.norletor.tool.common.CRC
import com.norletor.tool.common.MD5
import java.io.File

internal object Verify {

    fun validateByMD5(context: Context, bundleDownloadDirectory: String, md5: String): Boolean {
        val file = File("$bundleDownloadDirectory/bundle.zip")
        return md5.equals(MD5.md5(file), true)
    }

    fun validateByCRC16(context: Context, bundleDownloadDirectory: String, crc16: String, poly: String): Boolean {
        val file = File("$bundleDownloadDirectory/bundle.zip")
        // Whitespace is stripped from both sides before comparing, so an expected "AB CD" matches
        // a computed "abcd".
        return crc16.replace("\\s".toRegex(), "").equals(
            CRC.crc16(file, poly).replace("\\s".toRegex(), ""),
            true
        )
    }

    fun validateBySha256() {

    }
}
