package com.norletor.tool.uuid

import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.telephony.TelephonyManager
import com.norletor.tool.compat.AndroidVersionCompat
import com.norletor.tool.compat.AndroidVersionCompatible
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Each suspend getter resumes its continuation exactly once, from whichever compat branch handles
 * the running version; a second resume would throw.
 */
object IMEICompat {

    fun getIMEILegacy(context: Context): String {
        val tManager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Without the phone state permission deviceId throws; that reads as no IMEI, as on Q.
        return try {
            tManager.deviceId ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    suspend fun getIMEI(context: Context): String =
        suspendCoroutine { continuation: Continuation<String> ->
            AndroidVersionCompat.compat(object : AndroidVersionCompatible {
                override fun compatWithQ(): Boolean {
                    // 获取失败
                    continuation.resume("")
                    return true
                }

                override fun compatWithLollipop(): Boolean {
                    val tManager =
                        context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                    val tmClass = tManager.javaClass
                    // Looked up reflectively; where the method is missing (before O) or the call is
                    // refused (no phone state permission), the default branch is tried instead.
                    val imei = try {
                        val method = tmClass.getMethod("getImei")
                        method.invoke(tManager) as String?
                    } catch (e: ReflectiveOperationException) {
                        return false
                    }
                    continuation.resume(imei ?: "")
                    return true
                }

                // Reached only when no version branch returned true; uses the deprecated deviceId,
                // null or refused mapped to empty.
                override fun compatWithDefault() {
                    continuation.resume(getIMEILegacy(context))
                }
            })
        }
}
