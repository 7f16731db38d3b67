/*
 * Converts raw platform readings into this package's enums without keeping any state. Coarse 0–4
 * levels, 0–31 levels, RSSI and dBm readings become NetworkLevel32 entries, and TelephonyManager
 * network-type codes become NetworkType values. Input outside a method's accepted range falls
 * through to an unknown entry rather than throwing. asuToDbm's output can be passed to fromDBM
 * when only an ASU reading is at hand.
 */
package com.norletor.tool.network

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import android.util.Log

/**
 * 信号变化撮合工具类
 */
object NetworkStateUtil {
    /**
     * Log tag used by fromRSSI and fromDBM.
     */
    private const val TAG = "network"
    /**
     * 将系统传值的信号质量等级值转换成标准信号等级枚举值
     */
    fun fromLevel5(level: Int): NetworkLevel32 {
        // Spreads the five coarse levels over the 0–31 scale at 0, 4, 11, 18 and 25, so the top
        // coarse level lands on 25 rather than 31. Negative values and anything above 4 give the
        // unknown entry.
        return when (level) {
            0 -> NetworkLevel32.SIGNAL_STRENGTH_00
            1 -> NetworkLevel32.SIGNAL_STRENGTH_04
            2 -> NetworkLevel32.SIGNAL_STRENGTH_11
            3 -> NetworkLevel32.SIGNAL_STRENGTH_18
            4 -> NetworkLevel32.SIGNAL_STRENGTH_25
            else -> NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
    }

    /**
     * 将系统传值的信号质量等级值转换成标准信号等级枚举值
     */
    fun fromLevel32(level: Int): NetworkLevel32 {
        // Maps 0–31 one to one, so 17 gives SIGNAL_STRENGTH_17. An input of -1 or 32 gives the
        // unknown entry, whose level is 99.
        return when (level) {
            0 -> NetworkLevel32.SIGNAL_STRENGTH_00
            1 -> NetworkLevel32.SIGNAL_STRENGTH_01
            2 -> NetworkLevel32.SIGNAL_STRENGTH_02
            3 -> NetworkLevel32.SIGNAL_STRENGTH_03
            4 -> NetworkLevel32.SIGNAL_STRENGTH_04
            5 -> NetworkLevel32.SIGNAL_STRENGTH_05
            6 -> NetworkLevel32.SIGNAL_STRENGTH_06
            7 -> NetworkLevel32.SIGNAL_STRENGTH_07
            8 -> NetworkLevel32.SIGNAL_STRENGTH_08
            9 -> NetworkLevel32.SIGNAL_STRENGTH_09
            10 -> NetworkLevel32.SIGNAL_STRENGTH_10
            11 -> NetworkLevel32.SIGNAL_STRENGTH_11
            12 -> NetworkLevel32.SIGNAL_STRENGTH_12
            13 -> NetworkLevel32.SIGNAL_STRENGTH_13
            14 -> NetworkLevel32.SIGNAL_STRENGTH_14
            15 -> NetworkLevel32.SIGNAL_STRENGTH_15
            16 -> NetworkLevel32.SIGNAL_STRENGTH_16
            17 -> NetworkLevel32.SIGNAL_STRENGTH_17
            18 -> NetworkLevel32.SIGNAL_STRENGTH_18
            19 -> NetworkLevel32.SIGNAL_STRENGTH_19
            20 -> NetworkLevel32.SIGNAL_STRENGTH_20
            21 -> NetworkLevel32.SIGNAL_STRENGTH_21
            22 -> NetworkLevel32.SIGNAL_STRENGTH_22
            23 -> NetworkLevel32.SIGNAL_STRENGTH_23
            24 -> NetworkLevel32.SIGNAL_STRENGTH_24
            25 -> NetworkLevel32.SIGNAL_STRENGTH_25
            26 -> NetworkLevel32.SIGNAL_STRENGTH_26
            27 -> NetworkLevel32.SIGNAL_STRENGTH_27
            28 -> NetworkLevel32.SIGNAL_STRENGTH_28
            29 -> NetworkLevel32.SIGNAL_STRENGTH_29
            30 -> NetworkLevel32.SIGNAL_STRENGTH_30
            31 -> NetworkLevel32.SIGNAL_STRENGTH_31
            else -> NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
    }

    /**
     * 将系统传值的信号质量等级值转换成标准信号等级枚举值
     */
    fun fromRSSI(rssi: Int): NetworkLevel32 {
        // Branches are tested top to bottom, so each threshold is the lower bound of its band and
        // the first match wins; moving a weaker bound above a stronger one would capture stronger
        // readings. Example: -58 fails -57 and passes -60, giving level 17, while -101 passes no
        // bound and yields the unknown entry.
        return when {
            // Any non-negative reading, including 0, saturates at level 31.
            rssi >= 0 -> NetworkLevel32.SIGNAL_STRENGTH_31
            rssi >= -5 -> NetworkLevel32.SIGNAL_STRENGTH_30
            rssi >= -10 -> NetworkLevel32.SIGNAL_STRENGTH_29
            rssi >= -20 -> NetworkLevel32.SIGNAL_STRENGTH_28
            rssi >= -30 -> NetworkLevel32.SIGNAL_STRENGTH_27
            rssi >= -40 -> NetworkLevel32.SIGNAL_STRENGTH_26
            rssi >= -50 -> NetworkLevel32.SIGNAL_STRENGTH_25
            // From -50 down to -57, each single unit lowers the level by one, the finest steps in
            // the table. Above this band the steps are 5 or 10 units, and below it they are 3,
            // then 2.
            rssi >= -51 -> NetworkLevel32.SIGNAL_STRENGTH_24
            rssi >= -52 -> NetworkLevel32.SIGNAL_STRENGTH_23
            rssi >= -53 -> NetworkLevel32.SIGNAL_STRENGTH_22
            rssi >= -54 -> NetworkLevel32.SIGNAL_STRENGTH_21
            rssi >= -55 -> NetworkLevel32.SIGNAL_STRENGTH_20
            rssi >= -56 -> NetworkLevel32.SIGNAL_STRENGTH_19
            rssi >= -57 -> NetworkLevel32.SIGNAL_STRENGTH_18
            rssi >= -60 -> NetworkLevel32.SIGNAL_STRENGTH_17
            rssi >= -63 -> NetworkLevel32.SIGNAL_STRENGTH_16
            rssi >= -66 -> NetworkLevel32.SIGNAL_STRENGTH_15
            rssi >= -69 -> NetworkLevel32.SIGNAL_STRENGTH_14
            rssi >= -72 -> NetworkLevel32.SIGNAL_STRENGTH_13
            rssi >= -75 -> NetworkLevel32.SIGNAL_STRENGTH_12
            rssi >= -78 -> NetworkLevel32.SIGNAL_STRENGTH_11
            rssi >= -80 -> NetworkLevel32.SIGNAL_STRENGTH_10
            rssi >= -82 -> NetworkLevel32.SIGNAL_STRENGTH_09
            rssi >= -84 -> NetworkLevel32.SIGNAL_STRENGTH_08
            rssi >= -86 -> NetworkLevel32.SIGNAL_STRENGTH_07
            rssi >= -88 -> NetworkLevel32.SIGNAL_STRENGTH_06
            rssi >= -90 -> NetworkLevel32.SIGNAL_STRENGTH_05
            rssi >= -92 -> NetworkLevel32.SIGNAL_STRENGTH_04
            rssi >= -94 -> NetworkLevel32.SIGNAL_STRENGTH_03
            rssi >= -96 -> NetworkLevel32.SIGNAL_STRENGTH_02
            rssi >= -98 -> NetworkLevel32.SIGNAL_STRENGTH_01
            // -100 is the lowest accepted reading and maps to level 0; anything lower reports the
            // unknown entry rather than the weakest level.
            rssi >= -100 -> NetworkLevel32.SIGNAL_STRENGTH_00
            else -> NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }.also {
            // Logs the raw input, not the chosen level, and also passes the computed result
            // through unchanged.
            Log.d(TAG, "rssi = $rssi")
        }
    }

    /**
     * 将系统传值的信号质量等级值转换成标准信号等级枚举值
     */
    fun fromDBM(dbm: Int): NetworkLevel32 {
        // Uses the same top-down lower-bound scheme as fromRSSI on a lower scale: level 31 needs
        // -30 or more, and level 0 reaches down to -120. Example: -69 fails -68 and passes -70,
        // giving level 16.
        return when {
            dbm >= -30 -> NetworkLevel32.SIGNAL_STRENGTH_31
            dbm >= -35 -> NetworkLevel32.SIGNAL_STRENGTH_30
            dbm >= -40 -> NetworkLevel32.SIGNAL_STRENGTH_29
            dbm >= -45 -> NetworkLevel32.SIGNAL_STRENGTH_28
            dbm >= -50 -> NetworkLevel32.SIGNAL_STRENGTH_27
            dbm >= -55 -> NetworkLevel32.SIGNAL_STRENGTH_26
            dbm >= -60 -> NetworkLevel32.SIGNAL_STRENGTH_25
            // One-unit steps run from -60 to -67 here, so levels 25 to 18 sit exactly ten units
            // lower than in fromRSSI.
            dbm >= -61 -> NetworkLevel32.SIGNAL_STRENGTH_24
            dbm >= -62 -> NetworkLevel32.SIGNAL_STRENGTH_23
            dbm >= -63 -> NetworkLevel32.SIGNAL_STRENGTH_22
            dbm >= -64 -> NetworkLevel32.SIGNAL_STRENGTH_21
            dbm >= -65 -> NetworkLevel32.SIGNAL_STRENGTH_20
            dbm >= -66 -> NetworkLevel32.SIGNAL_STRENGTH_19
            dbm >= -67 -> NetworkLevel32.SIGNAL_STRENGTH_18
            dbm >= -68 -> NetworkLevel32.SIGNAL_STRENGTH_17
            dbm >= -70 -> NetworkLevel32.SIGNAL_STRENGTH_16
            dbm >= -72 -> NetworkLevel32.SIGNAL_STRENGTH_15
            dbm >= -74 -> NetworkLevel32.SIGNAL_STRENGTH_14
            dbm >= -76 -> NetworkLevel32.SIGNAL_STRENGTH_13
            dbm >= -78 -> NetworkLevel32.SIGNAL_STRENGTH_12
            dbm >= -80 -> NetworkLevel32.SIGNAL_STRENGTH_11
            dbm >= -82 -> NetworkLevel32.SIGNAL_STRENGTH_10
            dbm >= -84 -> NetworkLevel32.SIGNAL_STRENGTH_09
            dbm >= -86 -> NetworkLevel32.SIGNAL_STRENGTH_08
            dbm >= -88 -> NetworkLevel32.SIGNAL_STRENGTH_07
            dbm >= -90 -> NetworkLevel32.SIGNAL_STRENGTH_06
            dbm >= -92 -> NetworkLevel32.SIGNAL_STRENGTH_05
            dbm >= -94 -> NetworkLevel32.SIGNAL_STRENGTH_04
            dbm >= -96 -> NetworkLevel32.SIGNAL_STRENGTH_03
            // The bottom bands widen. -97 to -100 give level 2, -101 to -110 give level 1, -111 to
            // -120 give level 0, and anything below -120 gives the unknown entry.
            dbm >= -100 -> NetworkLevel32.SIGNAL_STRENGTH_02
            dbm >= -110 -> NetworkLevel32.SIGNAL_STRENGTH_01
            dbm >= -120 -> NetworkLevel32.SIGNAL_STRENGTH_00
            else -> NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }.also {
            // Logs the raw dBm input after the level is chosen.
            Log.d(TAG, "dbm = $dbm")
        }
    }

    /**
     * 将系统传值的网络类型值转换成标准网络类型枚举值
     */
    @SuppressLint("InlinedApi")
    fun fromType(networkType: Int): NetworkType {
        // Groups each listed TelephonyManager code by radio generation; any unlisted code falls to
        // UNKNOWN. This method never returns DISCONNECT, ETHERNET or WIFI. The lint suppression
        // allows newer constants such as NETWORK_TYPE_NR, which are inlined at compile time.
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkType.UNKNOWN
            TelephonyManager.NETWORK_TYPE_GPRS -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_EDGE -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_UMTS -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_CDMA -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_EVDO_A -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_1xRTT -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_HSDPA -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_HSUPA -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_HSPA -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_EVDO_B -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.NET4G
            TelephonyManager.NETWORK_TYPE_EHRPD -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NET2G
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NET3G
            TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NET4G
            // NR is the only code mapped to NET5G; LTE and IWLAN both map to NET4G.
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NET5G
            else -> NetworkType.UNKNOWN
        }
    }

    /**
     * 将系统传的 ASU 值转换成 dBm
     */
    fun asuToDbm(asu: Int): Int {
        // Linear conversion dBm = 2 × ASU − 113, so ASU 0 gives -113 and ASU 31 gives -51. Passed
        // to fromDBM, these give levels 0 and 26. There is no range check, so input outside 0–31
        // yields dBm outside that span.
        return (2 * asu - 113)
    }
}
