// Stand-in for Facebook's SoLoader: React Native's native libraries do not load on the JVM, so
// init() only records that the app asked for it, which is what isInitialized() reports.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

  private static boolean sInitialized;

  public static void init(Context context, boolean nativeExopackage) {
    sInitialized = true;
  }

  public static boolean isInitialized() {
    return sInitialized;
  }
}
