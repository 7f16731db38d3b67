/*
 * Unzips the path from into to through the native "bundle" library, returning its success flag.
 */
package com.norletor.rn.bundle;

public class BundleZipWrapper {
    static {
        System.loadLibrary("bundle");
    }

    public native boolean unzip(String from, String to);
}
