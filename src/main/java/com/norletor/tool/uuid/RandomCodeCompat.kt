/*
 * Produces a ten-digit decimal code from the R branch of AndroidVersionCompat, and null from the
 * default branch. The caller suspends until one of those branches resumes it.
 */
package com.norletor.tool.uuid

import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random

object RandomCodeCompat {

    suspend fun generateRandomCode(): String? = suspendCoroutine { continuation: Continuation<String?> ->
        AndroidVersionCompat.compat(object : AndroidVersionCompatible {

            override fun compatWithR(): Boolean {
                val code = generate()
                continuation.resume(code)
                return true
            }

            override fun compatWithDefault() {
                continuation.resume(null)
            }
        })
    }

    private fun generate(): String {
        val codeString = StringBuilder()
        repeat(10) {
            // nextInt() can be negative and % keeps the sign, so -17 % 10 = -7 and negating gives
            // 7. Every digit is therefore 0..9, and leading zeros are kept.
            val digit = (Random.nextInt() % 10).let { if (it < 0) -it else it }
            codeString.append(digit)
        }
        return codeString.toString()
    }
}
