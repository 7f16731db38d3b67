package com.norletor.tool.common

import java.io.FileInputStream
import java.security.MessageDigest

object SHA256 {
  /**
   * SHA-256 of the file's bytes as 64 lowercase hex digits, read in 8 KB blocks like [MD5.md5].
   */
  fun sha256(file: java.io.File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    FileInputStream(file).use { stream ->
      val buffer = ByteArray(8 * 1024)
      while (true) {
        val count = stream.read(buffer)
        // read returns -1 at the end of the file; a read of zero bytes also ends the loop.
        if (count <= 0) {
          break
        }
        digest.update(buffer, 0, count)
      }
    }
    // Masking to 0..255 and padding keeps two digits per byte, so 0x0A becomes "0a". The result is
    // always 64 characters.
    return digest.digest().joinToString(separator = "") {
      (it.toInt() and 0xFF).toString(16).padStart(2, '0')
    }
  }
}
