package com.norletor.rn.modules.common

import com.facebook.react.bridge.Promise

/**
 * Common interface implemented by the host app
 */
interface CommonInterface {

    /**
     * get channel
     */
    fun getChannel(promise: Promise)
}
