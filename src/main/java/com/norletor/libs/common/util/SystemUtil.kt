/*
 * Derives an activation code from a numeric device string by stripping leading zeros, hashing
 * twice with MD5, rewriting hex pairs as decimals and keeping eight characters. It also starts an
 * activity by class name and shows toasts.
 */
package com.norletor.libs.common.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//转换激活码
fun getExitNumber(deviceNum: String): String? {
    // Non-numeric or too-long device numbers throw in removeZeroCode and yield null.
    return try {
        //两次MD5加密
        val mmd5 = EncryptionUtil.toMD5(EncryptionUtil.toMD5(removeZeroCode(deviceNum)))
        //转换编码  去掉前面无用的码
        getUniqueCode(mD5ToString(mmd5))
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * {说明：去掉前面的0}
 */
fun removeZeroCode(number: String): String {
    // For example, "00123" becomes "123".
    return number.toLong().toString()
}

/**
 * {说明：纠正位数，取最后8位，不足时用8补齐}
 */
fun getUniqueCode(number: String): String {
    // Cutting number.length characters from the padded string keeps the last eight, so "123" gives
    // "88888123".
    return ("88888888$number").substring(number.length)
}

//每两位十六进制转为十进制后拼接
private fun mD5ToString(md5: String): String {
    val ret = StringBuilder()
    // Each byte becomes one to three digits, so "0a" appends "10".
    for (i in 0..15) {
        ret.append(md5.substring(2 * i, 2 * i + 2).toInt(16))
    }
    return ret.toString()
}


fun startActivityByName(context: Context, className: String, bundleData: String?) {
    try {
        val cls = Class.forName(className)
        val intent = Intent(context, cls)
        intent.putExtra("bundleData", bundleData)
        // A non-Activity context needs this flag to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setComponent(ComponentName(context, cls))
        context.startActivity(intent)
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    }
}


fun Activity.toast(message: String) {
    // Callers on background threads can use this because the toast is posted to the main
    // dispatcher.
    CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(this@toast, message, Toast.LENGTH_SHORT).show()
    }
}
