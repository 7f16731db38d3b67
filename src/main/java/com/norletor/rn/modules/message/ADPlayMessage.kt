/*
 * Packs an ad's type, its played flag and its string params into one bridge map, then sends the
 * map to React Native as ADPlayEvent.
 */
package com.norletor.rn.modules.message

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

object ADPlayMessage {
    fun adPlayResponse(adType: String, isPlayed: Boolean, params: Map<String, String>) {
        ReactContextProvider.androidToRN(
            SendEvent.ADPlayEvent,
            Arguments.createMap().apply {
                putString("adType", adType)
                putBoolean("isPlayed", isPlayed)
                // The string map becomes a nested params object on the JavaScript side.
                putMap("params", Arguments.makeNativeMap(params))
            })
    }
}
