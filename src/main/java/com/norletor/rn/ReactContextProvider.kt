/*
 * Holds one process-wide ReactContext and uses it to push named events from Android to JavaScript
 * through the device event emitter. save must run before provide or any send. Until then
 * isReactReady reports false, and androidToRN only logs a warning and drops the event.
 * isReactReady also refuses while SoLoader is uninitialized or the context has no Catalyst
 * instance. androidToRnLog wraps a string under the key "log" and sends it as the Android log
 * event.
 */
package com.norletor.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.soloader.SoLoader
import com.norletor.rn.sendevent.SendEvent
import com.norletor.standard.log.LogDelegate

object ReactContextProvider {

    private const val TAG = "android -> rn"

    private var reactContext: ReactContext? = null

    fun save(reactContext: ReactContext) {
        this.reactContext = reactContext
    }

    /**
     * Throws a NullPointerException if save was never called, unlike isReactReady, which checks
     * for null.
     */
    fun provide(): ReactContext = reactContext!!

    fun isReactReady(): Boolean {
        if (!SoLoader.isInitialized()) {
            LogDelegate.d(TAG, "\uD83D\uDE2D SoLoader.init() not yet called. ")
            return false
        }
        // A saved context without a Catalyst instance counts as not ready, whether it was never
        // set up or has been torn down.
        if (reactContext == null || !reactContext!!.hasCatalystInstance()) {
            LogDelegate.d(
                TAG,
                "\uD83D\uDE2D java.lang.IllegalStateException: \n" +
                        "Tried to access a JS module `before the React instance was fully set up` or `after the React instance was destroyed`. \n" +
                        "Calls to ReactContext#getJSModule should only happen once initialize() has been called on your native module."
            )
            return false
        }
        return true
    }

    fun androidToRN(event: SendEvent, params: WritableMap) {
        if (!isReactReady()) {
            LogDelegate.w(
                TAG,
                """
                #event ${event.event} send $params failure ...
            """.trimMargin("#")
            )
            return
        }
        val iterator: Iterator<Map.Entry<String, Any>> = params.entryIterator
        while (iterator.hasNext()) {
            val key = iterator.next().key
        }
        LogDelegate.raw(
            TAG,
            """
            #~
            #$event
            #params = ${params.toHashMap()}
        """.trimMargin("#")
        )
        // event.event is the name the JS listener subscribes to, and params is the payload it
        // receives.
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(event.event, params)
    }

    fun androidToRnLog(log: String) {
        val params = Arguments.createMap()
        params.putString("log", log)
        androidToRN(SendEvent.AndroidLogEvent, params)
    }

}
