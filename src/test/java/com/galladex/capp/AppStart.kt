/*
 * start asks the package manager for the launcher intent, builds and resumes that activity and
 * lets the main looper run. It then prints the text of the activity and of any dialog on top
 * before drawing both into one bitmap. Web views are drawn by hand as laid-out text because
 * Robolectric paints nothing for them. The PNG goes to the path in the start.png system property,
 * or else to start.png in the working directory.
 */
package com.galladex.capp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Html
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start under Robolectric (README): the manifest's application boots, then the launcher
 * activity opens; what the screen shows is printed and saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Prints the application's class next to its applicationContext's class, which may differ.
        println("application: ${app.javaClass.name} -> ${app.applicationContext.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // An app with no launcher activity ends the test without failing.
        if (launch == null) {
            println("no launcher activity yet: the application started alone")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // Runs work posted during start-up, such as a dialog being shown.
        ShadowLooper.idleMainLooper()
        // Only a dialog still showing counts; a dismissed one is ignored.
        val top = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("screen: ${activity.javaClass.name}")
        listOfNotNull(activity.window.decorView, top).forEach { printTexts(it) }

        val decor = activity.window.decorView
        // Each side is kept at least 1 because a bitmap cannot be created with a zero side.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        if (top != null) {
            // Centres the dialog on the screen: a 1080 px wide screen and a 900 px dialog give an
            // x offset of 90.
            canvas.translate((decor.width - top.width) / 2f, (decor.height - top.height) / 2f)
            top.draw(canvas)
            webViews(top).forEach { drawPage(canvas, it) }
        }
        val png = File(System.getProperty("start.png", "start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${png.canonicalPath}")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotBlank()) println("  | ${view.text}")
        if (view is WebView) pageText(view).lines().filter { it.isNotBlank() }.forEach { println("  | $it") }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The page a web view was given, as text: Robolectric's WebView renders nothing itself. */
    private fun pageText(web: WebView): String =
        Html.fromHtml(shadowOf(web).lastLoadDataWithBaseURL?.data ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

    private fun drawPage(canvas: Canvas, web: WebView) {
        // Location within the dialog's window, which matches the canvas after the centring
        // translate.
        val at = IntArray(2).also { web.getLocationInWindow(it) }
        // Robolectric's WebView measures itself 0x0: it gets the room its parent leaves it.
        val parent = web.parent as ViewGroup
        val width = if (web.width > 0) web.width else parent.width - parent.paddingLeft - parent.paddingRight
        // Without a measured height the page reaches to the next sibling's top, or else to the
        // parent's bottom: a top of 120 and a sibling at 900 give 780.
        val height = if (web.height > 0) web.height
        else (parent.getChildAt(parent.indexOfChild(web) + 1)?.top ?: parent.height) - web.top
        // 14 px per density unit, so 28 px at density 2.
        val paint = TextPaint().apply { isAntiAlias = true; textSize = 14f * web.resources.displayMetrics.density }
        val layout = StaticLayout.Builder.obtain(pageText(web), 0, pageText(web).length, paint, width.coerceAtLeast(1)).build()
        // save and restore keep the translate and the clip from reaching later drawing.
        canvas.save()
        canvas.translate(at[0].toFloat(), at[1].toFloat())
        canvas.clipRect(0, 0, width, height)
        layout.draw(canvas)
        canvas.restore()
    }
}
