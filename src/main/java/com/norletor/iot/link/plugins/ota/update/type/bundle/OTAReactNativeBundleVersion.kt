package com.norletor.iot.link.plugins.ota.update.type.bundle

/**
 * The bundle version an OTA download link offered, stored until the next link-online.
 */
data class OTAReactNativeBundleVersion(val bundleVersion: BundleVersion) {
    /**
     * With a constant id, each new offer is stored over the one before.
     */
    companion object {
        /**
         * One record only: each offer replaces the previous one.
         */
        fun uniqueId(): String = "target"
    }
}
