package com.norletor.iot.link

/**
 * The IoT link as its plug-ins see it: handed to [com.norletor.iot.link.plugins.IIotLinkPlugin.attachIotLinkDelegate],
 * it publishes for them. The outcome comes back through the plug-in's onPublishResult.
 */
interface IotLinkDelegate {
    /**
     * Nothing is returned; the caller learns whether the publish worked only through
     * onPublishResult.
     */
    fun send(topic: String, payload: String)
}
