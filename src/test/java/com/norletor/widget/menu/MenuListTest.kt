/*
 * Puts a RecyclerView with a MenuItemAdapter into a real activity, lays it out at a fixed size so
 * its rows exist as children, and taps them. A TO_ACTIVITY row starts the activity named by its
 * class name. A CUSTOM_EVENT row runs the proxy class named by its class name; MenuExitClickProxy
 * shows a toast and finishes the activity. A row with no class name or an unknown click type only
 * shows a toast.
 */
package com.norletor.widget.menu

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.widget.menu.impl.MenuExitClickProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.TextView

/** Menu list: MenuItemAdapter opens an activity by class name and calls a proxy. */
@RunWith(RobolectricTestRunner::class)
class MenuListTest {

    private fun showMenu(vararg items: MenuBean): Pair<AppCompatActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = MenuItemAdapter(arrayListOf(*items))
        }
        activity.setContentView(list)
        // Measuring and laying out make the RecyclerView create and bind its rows; before that
        // getChildAt would give null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to list
    }

    @Test
    fun tapsOpenTheNamedActivityAndCallTheProxy() {
        // A MenuBean takes a title, a click type code and a class name.
        val (activity, list) = showMenu(
            MenuBean("Settings", MenuClickType.TO_ACTIVITY.clickType, AppCompatActivity::class.java.name),
            MenuBean("Exit", MenuClickType.CUSTOM_EVENT.clickType, MenuExitClickProxy::class.java.name)
        )
        val settings = list.getChildAt(0) as TextView
        assertEquals("Settings", settings.text.toString())
        settings.performClick()
        // The started intent's component must name the class given in the first row.
        assertEquals(AppCompatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        list.getChildAt(1).performClick()
        assertEquals("退出菜单", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingClassNameAndUnknownTypeOnlyToast() {
        // The first row has an empty class name, and the second uses 9 as an unknown click type
        // code.
        val (_, list) = showMenu(MenuBean("Empty", 0, ""), MenuBean("Odd", 9, "x.Y"))
        list.getChildAt(0).performClick()
        assertEquals("未配置点击事件", ShadowToast.getTextOfLatestToast())
        list.getChildAt(1).performClick()
        assertEquals("未知点击类型", ShadowToast.getTextOfLatestToast())
    }
}
