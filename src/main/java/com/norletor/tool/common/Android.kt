package com.norletor.tool.common

import android.content.Context

object Android {
  /**
   * The installed versionCode of this app (the legacy Int field of PackageInfo).
   */
  @Suppress("DEPRECATION")
  fun getPackageVersionCode(context: Context): Int {
    return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
  }

  /**
   * Screen width in pixels.
   */
  fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
  }
}
