/*
 * Holds the collected device identifiers and renders them, with the SDK level, as a JSON string;
 * toUUID hashes that string with MD5. Changing any value, any key name or the set of keys gives a
 * different UUID.
 */
package com.norletor.tool.uuid

import android.os.Build
import android.util.Log
import com.norletor.tool.common.MD5
import org.json.JSONObject

data class UUIDBean(
    val sn: String,
                    val imei: String,
                    val deviceId: String,
                    val macAddress: Map<String, String>,
                    val randomCode: String?) {

    override fun toString(): String {
        val json = JSONObject()
        json.put("os", Build.VERSION.SDK_INT)
        json.put("sn", sn)
        json.put("imei", imei)
        json.put("deviceId", deviceId)

        // Sorting by interface name puts the entries in a fixed order, whatever order the source
        // map iterates in.
        macAddress.toSortedMap { k1, k2 -> k1.compareTo(k2) }.forEach {
            json.put("mac-${it.key}", it.value)
        }
        randomCode?.let { json.put("randomCode", it) }

        return json.toString().also {
            Log.d(TAG, "uuid bean = $it")
        }
    }

    fun toUUID(): String = MD5.md5(toString())

    private companion object {
        private const val TAG = "uuid"
    }
}
