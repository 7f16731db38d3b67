/*
 * Diagnostic module that returns a result to JavaScript through a Promise. The promise is resolved
 * with a map holding the echoed input and a timestamp. Any Exception raised while building the map
 * rejects the promise instead of leaving the method.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.modules.AndroidModulePrefix
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Native module : Promises
 */
// Export a native module
class PromisesModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    // Module name
    override fun getName() = "${AndroidModulePrefix}Promises"

    /**
     * 通过Promise将结果返回给RN
     * @param input react 传入的参数
     * 返回给react的结果：output, time
     */
    @ReactMethod
    fun doSomethingAsync(input: String, promise: Promise) {
        try {
            val output = "I'm output from $input"
            val simpleDateFormat = SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA)
            val time = simpleDateFormat.format(Date())
            // JS receives an object with the keys "output" and "time", both strings.
            val resultMap = Arguments.createMap()
            resultMap.putString("output", output)
            resultMap.putString("time", time)
            promise.resolve(resultMap)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
