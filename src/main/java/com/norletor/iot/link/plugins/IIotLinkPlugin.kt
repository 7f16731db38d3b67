package com.norletor.iot.link.plugins

import com.norletor.iot.link.IotLinkDelegate
import com.norletor.libs.mqtt.MqttAbility

/**
 * A plug-in of the IoT link. The link attaches its delegate (to publish), lets the plug-in
 * subscribe, and hands on link status, publish results and received messages.
 */
interface IIotLinkPlugin {
    fun getPluginName(): String

    fun onLinkStatusChanged(online: Boolean)

    /**
     * Gives the plug-in the means to publish for this device; detachIotLinkDelegate takes it back.
     */
    fun attachIotLinkDelegate(delegate: IotLinkDelegate, productKey: String, deviceUniqueId: String)

    fun detachIotLinkDelegate()

    fun onSubscribe(mqttAbility: MqttAbility)

    /**
     * Suspends until subscribing ends and reports whether it succeeded.
     */
    suspend fun onSubscribeSync(mqttAbility: MqttAbility): Boolean

    /**
     * @return true when the topic is the plug-in's own
     */
    fun onPublishResult(topic: String, payload: String, success: Boolean): Boolean

    /**
     * The byte-payload form, with the same return rule as the string form.
     */
    fun onPublishResult(topic: String, payload: ByteArray, success: Boolean): Boolean

    /**
     * @return true when the plug-in consumed the message
     */
    fun onMessageReceived(topic: String, payload: ByteArray): Boolean
}
