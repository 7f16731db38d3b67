package com.norletor.iot.link.plugins.ota.update.type.bundle;

import kotlin.Pair;

/**
 * Version of a React Native bundle, "&lt;apk version&gt;-&lt;bundle seq&gt;" (e.g. "100-3": built for the
 * apk whose versionName without dots is 100). Versions order by apk version, then bundle seq.
 */
public class BundleVersion implements Comparable<BundleVersion> {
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
        // The version splits at the first '-': "100-3-1" gives apk "100" and seq text "3-1", which
        // bundleSeq reads as null.
        return index < 0 ? null : version.substring(0, index);
    }

    /**
     * The bundle seq part, or null when it is missing or not a number.
     */
    public Integer bundleSeq() {
        int index = version.indexOf('-');
        try {
            return index < 0 ? null : Integer.valueOf(version.substring(index + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * first: whether both parts are numbers; second: what is wrong, or that it is fine.
     */
    public Pair<Boolean, String> verify() {
        // compareTo expects both versions to pass this check; otherwise parsing or unboxing
        // throws.
        if (version == null || !version.matches("\\d+-\\d+")) {
            return new Pair<>(false, "bundle version illegal, expected <apk version>-<bundle seq>: " + version);
        }
        return new Pair<>(true, "bundle version legal: " + version);
    }

    @Override
    public int compareTo(BundleVersion other) {
        // The order is numeric, not textual: "99-5" sorts before "100-1".
        int apk = Long.compare(Long.parseLong(apkVersion()), Long.parseLong(other.apkVersion()));
        // A null seq throws NullPointerException when it is unboxed.
        return apk != 0 ? apk : Integer.compare(bundleSeq(), other.bundleSeq());
    }

    @Override
    public String toString() {
        return version;
    }
}
