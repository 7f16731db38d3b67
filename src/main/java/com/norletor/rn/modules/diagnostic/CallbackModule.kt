/*
 * Diagnostic module that echoes its input back to JavaScript through callbacks. On success it
 * calls only successCallback; on the one exception type it catches, it calls only errorCallback.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.IllegalViewOperationException
import com.norletor.rn.modules.AndroidModulePrefix
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Native module : Callback
 */
// Export a native module
class CallbackModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    // Module name
    override fun getName() = "${AndroidModulePrefix}Callback"

    /**
     * @param successCallback 回调的参数：
     *                      resultString, timeString
     * @param errorCallback  回调的参数：
     *                       exceptionMessage
     */
    @ReactMethod
    fun callback(
        input: String,
        successCallback: Callback,
        errorCallback: Callback
    ) {
        try {
            successCallback.invoke(
                "I'm output from $input",
                SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA).format(Date())
            )
        } catch (e: IllegalViewOperationException) {
            // Only IllegalViewOperationException is caught; any other exception escapes the
            // method.
            errorCallback.invoke(e.message)
        }
    }
}
