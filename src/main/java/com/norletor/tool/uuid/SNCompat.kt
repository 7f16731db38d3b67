/*
 * Resolves a device serial number through the version branches of AndroidVersionCompat, suspending
 * until one branch resumes with a value. On Q, SystemProperties.roSerialno is the only source. On
 * O, Build.getSerial is tried first. Otherwise Build.SERIAL is read, with roSerialno as the
 * fallback.
 */
package com.norletor.tool.uuid

import android.os.Build
import com.norletor.tool.SystemProperties
import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SNCompat {

    suspend fun getSN(): String =
        suspendCoroutine { continuation: Continuation<String> ->
            AndroidVersionCompat.compat(object : AndroidVersionCompatible {
                // This returns true even when the property is empty, so on Q no later branch is
                // ever tried.
                override fun compatWithQ(): Boolean {
                    var sn = SystemProperties.roSerialno
                    continuation.resume(sn)
                    return true
                }

                // Returning false when the serial is empty, "unknown" or refused (no phone state
                // permission) lets a later branch try instead.
                override fun compatWithO(): Boolean {
                    val sn = try {
                        Build.getSerial()
                    } catch (e: SecurityException) {
                        return false
                    }
                    if (!sn.isNullOrEmpty() && "unknown" != sn) {
                        continuation.resume(sn)
                        return true
                    }
                    return false
                }

                override fun compatWithDefault() {
                    // A null Build.SERIAL becomes "unknown", so the check below treats null, empty
                    // and "unknown" the same way and falls back to roSerialno.
                    var sn = Build.SERIAL ?: "unknown"
                    if (sn.isEmpty() || "unknown" == sn) {
                        sn = SystemProperties.roSerialno
                    }
                    continuation.resume(sn)
                }
            })
        }
}
