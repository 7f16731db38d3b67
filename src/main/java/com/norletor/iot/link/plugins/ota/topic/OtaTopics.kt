/*
 * Exposes one device's OTA topics, delegating each one to a lazily built prefix provider that has
 * the same key and id.
 */
package com.norletor.iot.link.plugins.ota.topic

data class OtaTopics(private val productKey: String, private val deviceUniqueId: String) {
    private val otaTopicPrefixProvider by lazy { OtaTopicPrefixProvider(productKey, deviceUniqueId) }

    /**
     * Appends "#", the MQTT multi-level wildcard, so one filter matches every topic under the OTA
     * prefix.
     */
    fun all(): String {
        return "${otaTopicPrefixProvider.topicPrefix()}/#"
    }

    fun versionReport(): String {
        return otaTopicPrefixProvider.topicPrefixVersionReport()
    }
    fun downloadLink(): String {
        return otaTopicPrefixProvider.topicPrefixDownloadLink()
    }

    fun downloadProgressReport(): String {
        return otaTopicPrefixProvider.topicPrefixDownloadProgressReport()
    }
}
