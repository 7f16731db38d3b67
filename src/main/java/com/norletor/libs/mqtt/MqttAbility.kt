package com.norletor.libs.mqtt

/**
 * Subscribing on the MQTT connection of the IoT link.
 */
interface MqttAbility {
    /**
     * Subscribes and tells [listener] the outcome; the two numbers are handed on to the link as
     * given (the OTA plug-in passes 1 and 1).
     */
    fun subscribe(topic: String, qos: QoS, retryTimes: Int, retryInterval: Int, listener: MqttSubscribeListener)

    /**
     * @return whether the subscription succeeded
     */
    suspend fun subscribe(topic: String, qos: QoS): Boolean
}
