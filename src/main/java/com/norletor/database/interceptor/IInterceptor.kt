package com.norletor.database.interceptor

/**
 * Turns what is stored into what is written to the database and back.
 */
interface IInterceptor {
    /**
     * The result must be something interceptDecrypt turns back into the same JSON.
     */
    fun interceptEncrypt(json: String): String

    fun interceptDecrypt(s: String): String
}
