package com.norletor.libs.mqtt

/**
 * MQTT quality of service of a subscription.
 */
enum class QoS {
    /**
     * This is MQTT QoS 1, so a message may arrive more than once and handlers should cope with
     * repeats.
     */
    AT_LEAST_ONCE
}
