/*
 * Marks a device as built in or external; toString yields the Chinese label.
 */
package com.norletor.libs.ability

/**
 * 接入模式
 */
enum class AccessMode(private val mode: String) {
    /**
     * 内置
     */
    内置("内置"),

    /**
     * 外置
     */
    外置("外置");

    override fun toString(): String {
        return mode
    }
}
