/*
 * Builds background drawables in code: a transparent color and press-aware selectors with a
 * rounded-rectangle or oval shape. Each selector makes three GradientDrawables of the same shape
 * and gives each one its own color through an SRC_IN color filter. It then passes them to
 * provideSelector, which orders them as pressed, disabled, then default.
 */
package com.norletor.widget.drawable

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt

object DrawableProvider {

    /**
     * Returns a new ColorDrawable on each call.
     */
    fun transparent(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * corner goes to cornerRadius in pixels and is shared by all three states; disabledColor
     * defaults to gray.
     */
    fun rectSelector(
        corner: Float,
        @ColorInt normalColor: Int,
        @ColorInt pressedColor: Int,
        @ColorInt disabledColor: Int = Color.GRAY
    ): StateListDrawable {
        val normal = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = corner
            // Each state has its own GradientDrawable instance, so each filter affects only its
            // own state.
            mutate().colorFilter =
                PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
        }
        val pressed = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = corner
            mutate().colorFilter =
                PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
        }
        val disabled = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = corner
            mutate().colorFilter =
                PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
        }
        return provideSelector(normal, pressed, disabled)
    }

    /**
     * Same as rectSelector but oval, with no corner radius; the oval fills whatever bounds it is
     * given.
     */
    fun ovalSelector(
        @ColorInt normalColor: Int,
        @ColorInt pressedColor: Int,
        @ColorInt disabledColor: Int = Color.GRAY
    ): StateListDrawable {
        val normal = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            mutate().colorFilter =
                PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
        }
        val pressed = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            mutate().colorFilter =
                PorterDuffColorFilter(pressedColor, PorterDuff.Mode.SRC_IN)
        }
        val disabled = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            mutate().colorFilter =
                PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN)
        }
        return provideSelector(normal, pressed, disabled)
    }

    /**
     * StateListDrawable uses the first entry that matches, so a state that is both pressed and not
     * enabled shows the pressed shape, and the empty array must stay last because it matches any
     * state.
     */
    private fun provideSelector(normal: Drawable, pressed: Drawable, disabled: Drawable): StateListDrawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }

}
