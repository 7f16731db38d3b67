package com.norletor.iot.link.tools

/**
 * Two ids made in the same millisecond are equal.
 */
object LinkTools {
    /**
     * Message id: the current time in milliseconds.
     */
    fun generateTS(): String = System.currentTimeMillis().toString()
}
