/*
 * Enumerates six signal grades, 0 through 4 for rising wireless strength and 5 for a wired link,
 * each pairing its numeric level with a Chinese display label.
 */
package com.norletor.tool.network

enum class NetworkLevel(
    val level: Int,
    val description: String
) {
    /**
     * 信号强度-0
     */
    SIGNAL_STRENGTH_NONE_OR_UNKNOWN(0, "信号无-未知"),

    /**
     * 信号强度-1
     */
    SIGNAL_STRENGTH_POOR(1, "信号弱"),

    /**
     * 信号强度-2
     */
    SIGNAL_STRENGTH_MODERATE(2, "信号中"),

    /**
     * 信号强度-3
     */
    SIGNAL_STRENGTH_GOOD(3, "信号佳"),

    /**
     * 信号强度-4
     */
    SIGNAL_STRENGTH_GREAT(4, "信号强"),

    /**
     * 有线网-5
     */
    SIGNAL_STRENGTH_WIRED(5, "有线网")
}
