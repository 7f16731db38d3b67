/*
 * Builds state-dependent backgrounds for clickable views. rectSelector and ovalSelector each make
 * three GradientDrawables of one shape, with corners only on the rectangle. Each drawable gets a
 * different colour through a SRC_IN filter. provideSelector then places them in a
 * StateListDrawable in a fixed order.
 */
package com.norletor.tool.common

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

object DrawableProvider {
  fun transparent(): Drawable {
    return ColorDrawable(Color.TRANSPARENT)
  }

  fun rectSelector(
    corner: Float,
    normalColor: Int, pressedColor: Int, disabledColor: Int = Color.GRAY
  ): StateListDrawable {
    val normalDrawable = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = corner
      // mutate() returns the same drawable with its own state. SRC_IN keeps the shape's alpha and
      // replaces its colour with normalColor.
      mutate().colorFilter = PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
    }
    val pressedDrawable = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = corner
      mutate().colorFilter = PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
    }
    val disabledDrawable = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = corner
      mutate().colorFilter = PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
    }
    return provideSelector(normalDrawable, pressedDrawable, disabledDrawable)
  }

  fun ovalSelector(
    normalColor: Int, pressedColor: Int, disabledColor: Int = Color.GRAY
  ): StateListDrawable {
    val normalDrawable = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      mutate().colorFilter = PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
    }
    val pressedDrawable = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      mutate().colorFilter = PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
    }
    val disabledDrawable = GradientDrawable().apply {
      shape = GradientDrawable.OVAL
      mutate().colorFilter = PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
    }
    return provideSelector(normalDrawable, pressedDrawable, disabledDrawable)
  }

  /**
   * A StateListDrawable uses the first entry whose state set matches, so order matters. A view
   * that is both pressed and disabled shows the pressed drawable. The empty set matches every
   * state, so it must stay last as the fallback.
   */
  private fun provideSelector(
    normal: Drawable, pressed: Drawable, disabled: Drawable
  ): StateListDrawable {
    return StateListDrawable().apply {
      addState(intArrayOf(android.R.attr.state_pressed), pressed)
      // The negated attribute matches only when the view is not enabled.
      addState(intArrayOf(-android.R.attr.state_enabled), disabled)
      addState(intArrayOf(), normal)
    }
  }
}
