/*
 * Identifies the current hardware by matching manufacturer and model strings. Most checks read
 * both values through SystemProperties and test substrings ignoring case, while isSG368Z reads
 * Build.MANUFACTURER and Build.MODEL instead. Each call reads the values again and nothing is
 * cached. The checks are independent, so more than one can be true on the same device.
 */
package com.norletor.libs.ability

import android.os.Build
import com.norletor.tool.SystemProperties

/**
 * 描述当前设备相关的信息
 */
object Device {
    private const val TAG = "device"
    /**
     * 是否是商米Qbao
     * @return true是，false否
     */
    fun isSunmiQbao(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        return manufacturer.contains("SUNMI", ignoreCase = true)
            && model.contains("Qbao", ignoreCase = true)
    }

    /**
     * 是否是商米T2_
     * @return true是，false否
     */
    fun isSunmiT2(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        // Substring match, so any model name that contains T2 also counts.
        return manufacturer.contains("SUNMI", ignoreCase = true)
            && model.contains("T2", ignoreCase = true)
    }
    /**
     * 是否是商米D2
     * @return true是，false否
     */
    fun isSunmiD2(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        // "D2" is also contained in D2s and D2s_LITE, so this returns true on those models as
        // well; test the narrower checks first to tell them apart.
        return manufacturer.contains("SUNMI", ignoreCase = true)
            && model.contains("D2", ignoreCase = true)
    }

    /**
     * 是否是商米D2s
     * @return true是，false否
     */
    fun isSunmiD2s(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        // Unlike the others, this is an exact match, so a D2s_LITE model is not reported here and
        // has its own check.
        return manufacturer.contains("SUNMI", ignoreCase = true)
            && model.equals("D2s", ignoreCase = true)
    }
    /**
     * 是否是商米D2s_LITE
     * @return true是，false否
     */
    fun isSunmiD2sLite(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        return manufacturer.contains("SUNMI", ignoreCase = true)
                && model.contains("D2s_LITE", ignoreCase = true)
    }

    /**
     * 是否是商米V2S
     * @return true是，false否
     */
    fun isSunmiV2s(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        return manufacturer.contains("SUNMI", ignoreCase = true)
            && model.contains("V2s", ignoreCase = true)
    }

    /**
     * 是否是美团
     * @return true是，false否
     */
    fun isMeituan(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        val model = SystemProperties.getRoProductModel()
        // Uses markers that differ from the Sunmi checks: the manufacturer must contain MTDP and
        // the model MT-.
        return manufacturer.contains("MTDP", ignoreCase = true)
            && model.contains("MT-", ignoreCase = true)
    }


    /**
     * 是否是SG368Z
     * @return true是，false否
     */
    fun isSG368Z(): Boolean {
        // Reads the Build fields directly rather than SystemProperties.
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return manufacturer.contains("rockchip", ignoreCase = true)
                && model.contains("LYY-rk3568", ignoreCase = true)

    }


    /**
     * 是否是商米设备
     * @return true是，false否
     */
    fun isSunmi(): Boolean {
        // Checks the manufacturer only, so it is true on every Sunmi model, including ones that no
        // specific check matches.
        val manufacturer = SystemProperties.getRoProductManufacturer()
        return manufacturer.contains("SUNMI", ignoreCase = true)
    }

    fun isMobydata(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        return manufacturer.contains("Mobydata", ignoreCase = true)
    }
    fun isIData(): Boolean {
        val manufacturer = SystemProperties.getRoProductManufacturer()
        return manufacturer.contains("iData", ignoreCase = true)
    }
}
