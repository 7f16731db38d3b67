/*
 * Forwards a scanned code string to React Native as NativeCameraScannerResultEvent, wrapped in a
 * map under the single key "code".
 */
package com.norletor.rn.modules.scanner

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

object NativeToFrontendScanner {
    fun result(code: String) {
        ReactContextProvider.androidToRN(
            SendEvent.NativeCameraScannerResultEvent,
            Arguments.createMap().apply {
                putString("code", code)
            })
    }
}
