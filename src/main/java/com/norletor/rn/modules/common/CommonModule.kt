/*
 * Exposes a JavaScript module named with the shared prefix plus "Common". It offers a toast, six
 * log levels tagged "frontend", the app package name and a channel lookup supplied by the host.
 * Each string method turns a null argument into an empty string before passing it on. getChannel
 * does no work itself, so the CommonInterface given at construction must resolve or reject the
 * promise.
 */
package com.norletor.rn.modules.common

import android.widget.Toast
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.modules.AndroidModulePrefix
import com.norletor.standard.log.LogDelegate

class CommonModule(
    private val reactContext: ReactApplicationContext,
    private val commonInterface: CommonInterface
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val TAG = "frontend"
    }

    override fun getName() = "${AndroidModulePrefix}Common"

    override fun getConstants(): MutableMap<String, Any> {
        // No constants are exported, so JS sees an empty object.
        return HashMap(0)
    }

    @ReactMethod
    fun toast(message: String?) {
        Toast.makeText(reactApplicationContext, message ?: "", Toast.LENGTH_SHORT).show()
    }

    @ReactMethod
    fun logI(log: String?) {
        LogDelegate.i(TAG, log ?: "")
    }

    @ReactMethod
    fun logD(log: String?) {
        LogDelegate.d(TAG, log ?: "")
    }

    @ReactMethod
    fun logW(log: String?) {
        LogDelegate.w(TAG, log ?: "")
    }

    @ReactMethod
    fun logE(log: String?) {
        LogDelegate.e(TAG, log ?: "")
    }

    @ReactMethod
    fun logF(log: String?) {
        LogDelegate.f(TAG, log ?: "")
    }

    @ReactMethod
    fun logRaw(log: String?) {
        LogDelegate.raw(TAG, log ?: "")
    }

    @ReactMethod
    fun packageName(promise: Promise) {
        // Resolves with the package name of the application context.
        promise.resolve(reactContext.packageName)
    }

    @ReactMethod
    fun getChannel(promise: Promise) {
        commonInterface.getChannel(promise)
    }
}
