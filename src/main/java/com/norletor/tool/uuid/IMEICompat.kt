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
        return tManager.deviceId ?: ""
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
                    // Looked up reflectively; a missing method throws NoSuchMethodException out of
                    // this branch.
                    val method = tmClass.getMethod("getImei")
                    val imei = method.invoke(tManager) as String?
                    continuation.resume(imei ?: "")
                    return true
                }

                // Reached only when no version branch returned true; uses the deprecated deviceId,
                // null mapped to empty.
                override fun compatWithDefault() {
                    continuation.resume(getIMEILegacy(context))
                }
            })
        }
}
