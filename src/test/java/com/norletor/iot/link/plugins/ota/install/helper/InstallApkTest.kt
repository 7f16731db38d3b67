/*
 * Tests the apk install helper and its permission dialog. When unknown sources are allowed, the
 * helper starts the package installer at once with a content URI built from the provider
 * authority. Otherwise it shows a permission dialog, and that dialog's Settings button opens the
 * unknown-sources screen with the second request code. The last test shows that the dialog
 * fragment is added only once under its tag and is rebuilt with its buttons after the activity is
 * recreated.
 */
package com.norletor.iot.link.plugins.ota.install.helper

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.norletor.iot.link.plugins.ota.R
import com.norletor.iot.link.plugins.ota.dialog.TextDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallApkTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The file sits under the external files dir at Download/ota/apk, and the expected URI below
     * shows that relative path under a "download" root.
     */
    private val apk = File(activity.getExternalFilesDir(null), "Download/ota/apk/app.apk").apply {
        parentFile!!.mkdirs()
        writeText("apk")
    }

    @Test
    fun allowedUnknownSourcesInstallAtOnceThroughTheProviderUri() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)

        // The last two arguments are request codes: 1 is used for the install intent and 2 for the
        // settings intent.
        OtaInstallHelperImpl.installAPKCompatWithO(activity, AUTHORITY, apk.path, 1, 2)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        assertEquals("content://$AUTHORITY/download/ota/apk/app.apk", started.intent.data.toString())
        assertEquals("application/vnd.android.package-archive", started.intent.type)
        // The read grant is needed so the installer can open the content URI.
        assertTrue(started.intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun withoutPermissionTheDialogsSettingsButtonOpensTheUnknownSourcesScreen() {
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)

        OtaInstallHelperImpl.installAPKCompatWithO(activity, AUTHORITY, apk.path, 1, 2)
        // Idling lets the dialog fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idle()

        // Without the permission, nothing is started until the user acts.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TextDialogFragment>().single()
        val root = dialog.dialog!!.window!!.decorView
        assertEquals("Permission of Installing APK Required", root.findViewById<TextView>(R.id.title)!!.text.toString())
        // Finding views by text matches any view whose text contains the query, ignoring case, so
        // the exact "Settings" label is picked out.
        arrayListOf<View>().also { root.findViewsWithText(it, "Settings", View.FIND_VIEWS_WITH_TEXT) }
            .single { (it as TextView).text.toString() == "Settings" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(2, started.requestCode)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.intent.action)
        // The package URI scopes the settings screen to this app.
        assertEquals(Uri.parse("package:${activity.packageName}"), started.intent.data)
        // The click also dismisses the dialog.
        assertTrue(activity.supportFragmentManager.fragments.none { it is TextDialogFragment })
    }

    @Test
    fun theDialogIsAddedOnceUnderItsTagAndOutlivesARotation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        // Two rounds of two show calls each, four in all, still leave one fragment under the tag
        // "apk".
        repeat(2) {
            TextDialogFragment.getInstance("apk", "Permission", "Allow?", arrayOf("OK"), fragmentManager = fm)
                .setOnClickListeners(arrayOf(View.OnClickListener {})).show(fm).show(fm)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, fm.fragments.filterIsInstance<TextDialogFragment>().size)
        // Recreating the activity stands for a rotation, and the fragment is restored by the
        // fragment manager under its tag.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("apk") as TextDialogFragment
        // The one "OK" label is rebuilt as one button after recreation.
        assertEquals(1, restored.requireView().findViewById<LinearLayoutCompat>(R.id.button_layout).childCount)
    }

    private companion object {
        /**
         * This authority becomes the host of the expected content URI.
         */
        const val AUTHORITY = "com.xingyunkaiwu.charging.provider"
    }
}
