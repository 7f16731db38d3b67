/*
 * Builds a map from each network interface name to its hardware address, converted with
 * Data.byteArray2HexString. The call suspends until the callback passed to
 * AndroidVersionCompat.compat resumes it. Only the default branch is overridden here, so that
 * branch does the work.
 */
package com.norletor.tool.uuid

import android.content.Context
import com.norletor.tool.common.Data
import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import java.net.NetworkInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MACAddressCompat {

    suspend fun getMACAddressMap(context: Context): Map<String, String> =
        suspendCoroutine { continuation: Continuation<Map<String, String>> ->
            AndroidVersionCompat.compat(object : AndroidVersionCompatible {
                override fun compatWithDefault() {
                    val macMap = HashMap<String, String>()
                    val interfaces = NetworkInterface.getNetworkInterfaces()
                    while (interfaces != null && interfaces.hasMoreElements()) {
                        val networkInterface = interfaces.nextElement()
                        // An interface whose hardware address is null gets no entry. If the
                        // enumeration is null, the loop never runs and an empty map is returned.
                        val macBytes = networkInterface.hardwareAddress ?: continue
                        val macStr = Data.byteArray2HexString(macBytes)
                        macMap[networkInterface.name] = macStr
                    }
                    continuation.resume(macMap)
                }
            })
        }
}
