package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.ReadableMap

/**
 * ad interface
 */
interface ADInterface {
    /**
     * 加载native广告
     */
    fun loadNativeAd(codeId: String, adType: String, params: ReadableMap)
}
