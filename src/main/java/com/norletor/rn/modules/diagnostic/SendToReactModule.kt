/*
 * Diagnostic module that lets JavaScript send itself a message back through the native event path.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.AndroidModulePrefix
import com.norletor.rn.sendevent.SendEvent

class SendToReactModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "${AndroidModulePrefix}SendToReact"

    @ReactMethod
    fun sendToReact(message: String) {
        val params = Arguments.createMap()
        params.putString("message", message)
        // Goes through ReactContextProvider, so the message is dropped with a warning when React
        // is not ready.
        ReactContextProvider.androidToRN(SendEvent.DiagnosticEvent, params)
    }
}
