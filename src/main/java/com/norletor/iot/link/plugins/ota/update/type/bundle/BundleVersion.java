package com.norletor.iot.link.plugins.ota.update.type.bundle;

/**
 * Version of a React Native bundle, "&lt;apk version&gt;-&lt;bundle seq&gt;" (e.g. "100-3": built for the
 * apk whose versionName without dots is 100). Only the members UpdateData uses so far; the OTA
 * plug-in adds the rest.
 */
public class BundleVersion {
    private final String version;

    public BundleVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The apk version part, or null when the version has no "-".
     */
    public String apkVersion() {
        int index = version.indexOf('-');
        return index < 0 ? null : version.substring(0, index);
    }
}
