/*
 * XORs every byte into one check byte, which is 0 for an empty array, and compares it with a
 * received byte.
 */
package com.norletor.tool.common

import kotlin.experimental.xor

object BCC {

    fun checkBcc(data: ByteArray, receivedBcc: Byte): Boolean = (bcc(data) == receivedBcc)

    fun bcc(data: ByteArray): Byte {
        var sum: Byte = 0
        data.forEach {
            sum = (sum xor it)
        }
        return sum
    }

}
