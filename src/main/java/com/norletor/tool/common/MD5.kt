/*
 * Computes MD5 digests as 32-character lowercase hex. Strings are encoded as UTF-8 and routed to
 * the byte-array version. Files are streamed into the digest in 8 KB reads. File.cp relies on the
 * file version to verify copies.
 */
package com.norletor.tool.common

import java.io.FileInputStream
import java.security.MessageDigest

object MD5 {
  /**
   * encode string to hash
   */
  fun md5(source: String): String {
    return md5(source.toByteArray(Charsets.UTF_8))
  }

  fun md5(source: ByteArray): String {
    val hex = charArrayOf(
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )
    val bytes = MessageDigest.getInstance("MD5").digest(source)
    val result = CharArray(bytes.size * 2)
    var index = 0
    for (byte in bytes) {
      val b = byte.toInt()
      // Bytes are sign-extended to Int, so masking with 0xF after the shift isolates the high
      // nibble. A byte of -1 gives 15, which maps to 'f'.
      result[index++] = hex[b ushr 4 and 0xF]
      result[index++] = hex[b and 0xF]
    }
    return String(result)
  }

  fun md5(file: java.io.File): String {
    val digest = MessageDigest.getInstance("MD5")
    FileInputStream(file).use { stream ->
      val size = 8 * 1024
      while (true) {
        // A new buffer is allocated on every pass; only the first count bytes read are fed to the
        // digest.
        val buffer = ByteArray(size)
        val count = stream.read(buffer)
        if (count <= 0) {
          break
        } else {
          digest.update(buffer, 0, count)
        }
      }
    }
    val result = digest.digest()
    // Masking with 0xFF avoids negative values, and padding keeps two digits. For example, 10
    // becomes "a", then "0a".
    return result.joinToString(separator = "") {
      (it.toInt() and 0xFF).toString(16).padStart(2, '0')
    }
  }
}
