package com.norletor.database.interceptor

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM: each value gets a fresh 12-byte IV, stored in front of the cipher text, all in Base64.
 * The key is derived from a fixed phrase, so what one install wrote another can read.
 */
object Interceptor : IInterceptor {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * interceptDecrypt reads exactly this many leading bytes as the IV.
     */
    private const val IV_SIZE = 12

    private val key by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("com.norletor.database".toByteArray()), "AES")
    }

    override fun interceptEncrypt(json: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is given, so the cipher makes a random one, read back from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.iv + cipher.doFinal(json.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    override fun interceptDecrypt(s: String): String {
        val bytes = Base64.decode(s, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // A 128-bit tag: a changed or cut-short value makes doFinal throw instead of returning
        // text.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        // Cipher text and tag follow the IV: 5 bytes of JSON give 12 + 5 + 16 = 33 bytes before
        // Base64.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }
}
