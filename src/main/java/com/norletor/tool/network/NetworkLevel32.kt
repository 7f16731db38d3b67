/*
 * Defines a 33-entry signal scale: levels 0 through 31 in rising strength, plus one
 * none-or-unknown entry. NetworkStateUtil maps coarse 0–4 levels, 0–31 levels, RSSI and dBm
 * readings onto these entries. NetworkStateViewModel starts its level from the unknown entry.
 */
package com.norletor.tool.network

/**
 * The unknown entry is declared first, so its ordinal is 0, but its level is 99. Comparing by
 * ordinal ranks it weakest, while comparing by level ranks it above 31, so code ordering by
 * strength must test for it first. Its description holds a single literal backslash, because the
 * source escapes it as \\.
 */
enum class NetworkLevel32(
    val level: Int,
    val description: String
) {
    /**
     * 信号强度-无
     */
    SIGNAL_STRENGTH_NONE_OR_UNKNOWN(99, "信号无\\未知"),

    /**
     * 信号强度-0
     */
    SIGNAL_STRENGTH_00(0, "level 0"),

    /**
     * 信号强度-1
     */
    SIGNAL_STRENGTH_01(1, "level 1"),

    /**
     * 信号强度-2
     */
    SIGNAL_STRENGTH_02(2, "level 2"),

    /**
     * 信号强度-3
     */
    SIGNAL_STRENGTH_03(3, "level 3"),

    /**
     * 信号强度-4
     */
    SIGNAL_STRENGTH_04(4, "level 4"),

    /**
     * 信号强度-5
     */
    SIGNAL_STRENGTH_05(5, "level 5"),

    /**
     * 信号强度-6
     */
    SIGNAL_STRENGTH_06(6, "level 6"),

    /**
     * 信号强度-7
     */
    SIGNAL_STRENGTH_07(7, "level 7"),

    /**
     * 信号强度-8
     */
    SIGNAL_STRENGTH_08(8, "level 8"),

    /**
     * 信号强度-9
     */
    SIGNAL_STRENGTH_09(9, "level 9"),

    /**
     * 信号强度-10
     */
    SIGNAL_STRENGTH_10(10, "level 10"),

    /**
     * 信号强度-11
     */
    SIGNAL_STRENGTH_11(11, "level 11"),

    /**
     * 信号强度-12
     */
    SIGNAL_STRENGTH_12(12, "level 12"),

    /**
     * 信号强度-13
     */
    SIGNAL_STRENGTH_13(13, "level 13"),

    /**
     * 信号强度-14
     */
    SIGNAL_STRENGTH_14(14, "level 14"),

    /**
     * 信号强度-15
     */
    SIGNAL_STRENGTH_15(15, "level 15"),

    /**
     * 信号强度-16
     */
    SIGNAL_STRENGTH_16(16, "level 16"),

    /**
     * 信号强度-17
     */
    SIGNAL_STRENGTH_17(17, "level 17"),

    /**
     * 信号强度-18
     */
    SIGNAL_STRENGTH_18(18, "level 18"),

    /**
     * 信号强度-19
     */
    SIGNAL_STRENGTH_19(19, "level 19"),

    /**
     * 信号强度-20
     */
    SIGNAL_STRENGTH_20(20, "level 20"),

    /**
     * 信号强度-21
     */
    SIGNAL_STRENGTH_21(21, "level 21"),

    /**
     * 信号强度-22
     */
    SIGNAL_STRENGTH_22(22, "level 22"),

    /**
     * 信号强度-23
     */
    SIGNAL_STRENGTH_23(23, "level 23"),

    /**
     * 信号强度-24
     */
    SIGNAL_STRENGTH_24(24, "level 24"),

    /**
     * 信号强度-25
     */
    SIGNAL_STRENGTH_25(25, "level 25"),

    /**
     * 信号强度-26
     */
    SIGNAL_STRENGTH_26(26, "level 26"),

    /**
     * 信号强度-27
     */
    SIGNAL_STRENGTH_27(27, "level 27"),

    /**
     * 信号强度-28
     */
    SIGNAL_STRENGTH_28(28, "level 28"),

    /**
     * 信号强度-29
     */
    SIGNAL_STRENGTH_29(29, "level 29"),

    /**
     * 信号强度-30
     */
    SIGNAL_STRENGTH_30(30, "level 30"),

    /**
     * 信号强度-31
     */
    SIGNAL_STRENGTH_31(31, "level 31")
}
