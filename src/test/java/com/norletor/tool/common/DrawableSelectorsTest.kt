/*
 * Checks that the DrawableProvider in tool.common and the one in widget.drawable build the same
 * state selectors and the same transparent drawable. filterFor gives the selector a state set and
 * reads the colour filter of the GradientDrawable it then picks. assertSelector uses it to check
 * the normal, pressed and disabled colours and the shape of the chosen child.
 */
package com.norletor.tool.common

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drawables: the DrawableProvider selectors, both copies (tool.common and widget.drawable). */
@RunWith(RobolectricTestRunner::class)
class DrawableSelectorsTest {

    private fun filterFor(selector: StateListDrawable, vararg state: Int): PorterDuffColorFilter {
        // Setting the state makes the StateListDrawable pick its first matching child, which
        // current then returns.
        selector.state = state
        return (selector.current as GradientDrawable).colorFilter as PorterDuffColorFilter
    }

    private fun assertSelector(selector: StateListDrawable, shape: Int) {
        val pressed = android.R.attr.state_pressed
        val enabled = android.R.attr.state_enabled
        // Enabled alone gives the selector's second argument, enabled plus pressed gives the
        // third, and an empty state set, meaning disabled, gives gray. SRC_IN paints that colour
        // over the shape while keeping the shape's alpha.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), filterFor(selector, enabled))
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), filterFor(selector, pressed, enabled))
        assertEquals(PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN), filterFor(selector))
        // pressed comes first, so it wins over disabled
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), filterFor(selector, pressed))
        assertEquals(shape, (selector.current as GradientDrawable).shape)
    }

    @Test
    fun bothProvidersBuildTheSameSelectors() {
        val tool = DrawableProvider.rectSelector(8f, Color.RED, Color.BLUE)
        assertSelector(tool, GradientDrawable.RECTANGLE)
        // The first argument of rectSelector is the corner radius, read back here from the chosen
        // child.
        assertEquals(8f, (tool.current as GradientDrawable).cornerRadius)
        assertSelector(DrawableProvider.ovalSelector(Color.RED, Color.BLUE), GradientDrawable.OVAL)
        assertEquals(Color.TRANSPARENT, (DrawableProvider.transparent() as ColorDrawable).color)

        // The second provider is referenced by its full name because it has the same simple name
        // as the one imported from this package.
        val widget = com.norletor.widget.drawable.DrawableProvider
        assertSelector(widget.rectSelector(8f, Color.RED, Color.BLUE), GradientDrawable.RECTANGLE)
        assertSelector(widget.ovalSelector(Color.RED, Color.BLUE), GradientDrawable.OVAL)
        assertEquals(Color.TRANSPARENT, (widget.transparent() as ColorDrawable).color)
    }
}
