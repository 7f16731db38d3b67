package com.norletor.tool.common

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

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

  /**
   * Screen height in pixels.
   */
  fun getScreenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
  }

  /**
   * Rounds to the nearest pixel.
   */
  fun dp2px(context: Context, dp: Float): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For example, 3
    // dp at density 2.5 gives 7.5 + 0.5, which is 8.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
  }

  /**
   * Height of the platform's navigation bar dimen, 0 when the platform has none.
   */
  fun getNavigationBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // getIdentifier returns 0 for a name that does not exist, which gives a height of 0 here.
    return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
  }

  /**
   * Lets the content draw under a translucent status bar.
   */
  fun requestTranslucentStatus(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
  }

  /**
   * Dark status bar icons when light is true, light icons otherwise; from Android 6 (M) on only.
   */
  @Suppress("DEPRECATION")
  fun requestStatusBarLightOnMarshmallow(window: Window, light: Boolean) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    val flags = window.decorView.systemUiVisibility
    // Only the light-status-bar bit is changed; the other systemUiVisibility flags are kept as
    // they are.
    window.decorView.systemUiVisibility = if (light) {
      flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
      flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
  }
}
