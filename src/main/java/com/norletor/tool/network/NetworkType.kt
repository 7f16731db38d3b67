/*
 * Lists the network kinds the package reports: unknown, disconnected, wired, Wi-Fi and 2G through
 * 5G. Each entry carries a private numeric code, a Chinese display text, and a value string equal
 * to its own name.
 */
package com.norletor.tool.network

enum class NetworkType(
    private val code: Int,
    val text: String,
    val value: String
) {
    /**
     * 未知
     */
    UNKNOWN(-2, "未知", "UNKNOWN"),

    /**
     * 无网络
     */
    DISCONNECT(-1, "无网络", "DISCONNECT"),

    /**
     * 有线网-以太网
     */
    ETHERNET(0, "有线网-以太网", "ETHERNET"),

    /**
     * 无线网-wifi
     */
    WIFI(1, "WiFi", "WIFI"),

    /**
     * 2G
     */
    NET2G(2, "2G", "NET2G"),

    /**
     * 3G
     */
    NET3G(3, "3G", "NET3G"),

    /**
     * 4G
     */
    NET4G(4, "4G", "NET4G"),

    /**
     * 5G
     */
    NET5G(5, "5G", "NET5G")
}
