/*
 * Receives the outcome of MqttAbility's listener-based subscribe, with the topic it concerns.
 */
package com.norletor.libs.mqtt

interface MqttSubscribeListener {
    fun onResult(success: Boolean, topic: String)
}
