package com.norletor.iot.link.plugins.ota.update.type.firmware

/**
 * Target of an Android firmware OTA: "<new>" for a full package, "<old>-<new>" for an
 * incremental one built from firmware <old>; both are version codes.
 */
data class AndroidFirmwareOTAVersion(private val targetVersion: String) {

    /**
     * The new version as it is reported once it runs.
     */
    val targetVersionName: String
        get() = targetVersion.substringAfterLast('-')

    /**
     * This is null when the part after the last '-' is not a number: "12-15" gives 15, and
     * oldVersionCode gives 12.
     */
    fun newVersionCode(): Int? = targetVersionName.toIntOrNull()

    /**
     * The version an incremental package applies to; null for a full package.
     */
    fun oldVersionCode(): Int? =
        if (targetVersion.contains('-')) targetVersion.substringBeforeLast('-').toIntOrNull() else null

    companion object {
        /**
         * One record only: each offer replaces the previous one.
         */
        fun uniqueId(): String = "target"
    }
}
