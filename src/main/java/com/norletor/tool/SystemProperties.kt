package com.norletor.tool

/**
 * Reads the device's system properties (android.os.SystemProperties, a hidden class, through
 * reflection); an unknown or unreadable key gives "".
 */
object SystemProperties {
    /**
     * The keys that list() prints, in this order.
     */
    private val KEYS = arrayOf(
        "ro.product.manufacturer", "ro.product.brand", "ro.product.model", "ro.product.device",
        "ro.serialno", "ro.build.fingerprint", "ro.build.version.release", "ro.build.version.sdk"
    )

    val roSerialno: String
        get() = get("ro.serialno")

    val roBuildFingerprint: String
        get() = get("ro.build.fingerprint")

    fun getRoProductManufacturer(): String = get("ro.product.manufacturer")

    fun getRoProductModel(): String = get("ro.product.model")

    /**
     * The device's identifying properties, one "[key]: [value]" line each, as getprop prints them.
     */
    fun list(): String = KEYS.joinToString("\n") { "[$it]: [${get(it)}]" }

    /**
     * The method is looked up on every call. The "" passed is the default for an unset key, and
     * any reflection failure also gives "", so the two cases cannot be told apart.
     */
    fun get(key: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, "") as String
    } catch (e: Exception) {
        ""
    }
}
