/*
 * Pushes a native notification to React Native as NativeMessageEvent. The event carries the type,
 * title and message, plus a nested params object built from the string map.
 */
package com.norletor.rn.modules.message

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

object NativeToFrontendMessage {
    fun notify(type: String, title: String, message: String, params: Map<String, String>) {
        ReactContextProvider.androidToRN(
            SendEvent.NativeMessageEvent,
            Arguments.createMap().apply {
                putString("type", type)
                putString("title", title) //透传
                putString("message", message)
                // An empty map still sends an empty params object.
                putMap("params", Arguments.makeNativeMap(params))
            })
    }

}
