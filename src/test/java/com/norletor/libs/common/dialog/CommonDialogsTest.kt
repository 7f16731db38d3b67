/*
 * Exercises TextDialogFragment through a real activity's fragment manager. The show helper creates
 * the dialog under the tag "update", attaches two listeners that record into clicks, and idles the
 * looper so the view exists. The tests then read the title, content, buttons and countdown, click,
 * and recreate the activity. Button labels and listeners pair up by array position.
 */
package com.norletor.libs.common.dialog

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.norletor.libs.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Common dialogs: TextDialogFragment on BaseDialogFragment (title, buttons, countdown, close). */
@RunWith(RobolectricTestRunner::class)
class CommonDialogsTest {
    /**
     * Each test instance builds its own set-up activity, and clicks collects what the listeners
     * report.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fm = activity.supportFragmentManager
    private val clicks = ArrayList<String>()

    private fun show(showBottomClose: Boolean): TextDialogFragment {
        // The first argument is the tag the dialog is later found by; labels and listeners are
        // matched by index.
        val dialog = TextDialogFragment.getInstance("update", "New version", "Install now?", arrayOf("Later", "Install"), showBottomClose, fm)
        dialog.setOnClickListeners(arrayOf(View.OnClickListener { clicks.add("later") }, View.OnClickListener { clicks.add("install") }))
            .show(fm)
        // DialogFragment.show commits its transaction asynchronously, so the looper must run
        // before the view and dialog exist.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun showsTitleTextButtonsAndCountsDown() {
        val dialog = show(showBottomClose = false)
        val view = dialog.requireView()
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals("New version", view.requireViewById<TextView>(R.id.title).text.toString())
        // The text sits as the first child added into the content frame, not under an id of its
        // own.
        val content = view.requireViewById<FrameLayout>(R.id.content).getChildAt(0) as TextView
        assertEquals("Install now?", content.text.toString())
        assertEquals(View.GONE, view.requireViewById<View>(R.id.close_bottom).visibility)
        val buttons = view.requireViewById<LinearLayoutCompat>(R.id.button_layout)
        assertEquals(listOf("Later", "Install"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text.toString() })
        // Index 1 is "Install", so only the second listener fires.
        buttons.getChildAt(1).performClick()
        assertEquals(listOf("install"), clicks)

        // Moving the fake clock 10.5 s must leave the label at 49s; the further 50 s runs the
        // countdown out, after which the dialog has removed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_500))
        assertEquals("49s", view.requireViewById<TextView>(R.id.time).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun bottomCloseHides() {
        val dialog = show(showBottomClose = true)
        // With the bottom close shown the dialog is not cancelable, so back presses and outside
        // touches cannot dismiss it.
        assertFalse(dialog.isCancelable)
        val close = dialog.requireView().requireViewById<View>(R.id.close_bottom)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theDialogIsFoundByItsTagAndShowsOnce() {
        val dialog = show(showBottomClose = false)
        assertSame(dialog, fm.findFragmentByTag("update"))
        // A second show under the same tag must not add another fragment.
        show(showBottomClose = false)
        assertEquals(1, fm.fragments.size)
    }

    @Test
    fun aDialogWithButtonsOutlivesARotation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        TextDialogFragment.getInstance("update", "New version", "Install now?", arrayOf("Later", "Install"), false,
            controller.get().supportFragmentManager).show(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity, so the dialog comes back as a new instance
        // from saved state; no listeners were set, yet both buttons must be rebuilt.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.fragments.single() as TextDialogFragment
        assertEquals(2, restored.requireView().requireViewById<LinearLayoutCompat>(R.id.button_layout).childCount)
    }
}
