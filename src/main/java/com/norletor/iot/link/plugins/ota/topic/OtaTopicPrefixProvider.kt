/*
 * Builds the OTA topic strings for one device; every specific topic appends a suffix to the shared
 * sys/productKey/deviceId/ota prefix.
 */
package com.norletor.iot.link.plugins.ota.topic

data class OtaTopicPrefixProvider(private val productKey: String, private val deviceUniqueId: String) {
    /**
     * Example: key "p1" and id "d9" give "sys/p1/d9/ota".
     */
    fun topicPrefix(): String {
        return "sys/${productKey}/${deviceUniqueId}/ota"
    }

    fun topicPrefixVersionReport(): String {
        return "${topicPrefix()}/device/inform"
    }

    fun topicPrefixDownloadLink(): String {
        return "${topicPrefix()}/device/upgrade"
    }

    fun topicPrefixDownloadProgressReport(): String {
        return "${topicPrefix()}/device/progress"
    }
}
