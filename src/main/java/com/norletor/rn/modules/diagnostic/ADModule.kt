/*
 * Exposes the prefixed "AD" module and forwards JavaScript requests to load native ads to the
 * host's ADInterface, running them on the UI queue thread.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.AndroidModulePrefix

/**
 * AD module
 */

class ADModule(
    private val reactContext: ReactApplicationContext,
    private val adInterface: ADInterface
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName() = "${AndroidModulePrefix}AD"

    override fun getConstants(): MutableMap<String, Any> {
        return HashMap(0)
    }

    @ReactMethod
    fun loadNativeAd(codeId: String, adType: String, params: ReadableMap) {
        // A request with an empty codeId, or one sent while React is not ready, is dropped without
        // any error reaching JS.
        if (codeId.isNotEmpty() && ReactContextProvider.isReactReady()) {
            reactApplicationContext.runOnUiQueueThread {
                adInterface.loadNativeAd(codeId, adType, params)
            }
        }
    }
}
