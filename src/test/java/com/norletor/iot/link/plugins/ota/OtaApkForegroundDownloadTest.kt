/*
 * Drives apk offers through the foreground path. A download-link message arrives on the link
 * topic, the update dialog appears, and the file is fetched from a local server. The file then
 * either reaches the recording installer or is deleted with a verify-failure report. The three
 * offers share one link, installer and activity, so each later step counts installs and reports on
 * top of the earlier ones.
 */
package com.norletor.iot.link.plugins.ota

import androidx.appcompat.app.AppCompatActivity
import com.galladex.net.ota.OtaTestSupport
import com.norletor.iot.link.example.ExampleIotLink
import com.norletor.iot.link.example.ExampleIotLink.Companion.LINK_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.Companion.PROGRESS_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.RecordingInstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateDialogFragment
import com.norletor.tool.common.MD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.MessageDigest

/**
 * Foreground mode: a download-link message for a newer apk shows the update dialog, which
 * downloads it from the download host; the plug-in verifies it, reports progress and hands it to
 * the app's installer, or deletes it and reports a verify failure.
 */
@RunWith(RobolectricTestRunner::class)
class OtaApkForegroundDownloadTest {

    @Test
    fun dialogDownloadsVerifiesMd5OrSha256AndInstallsElseDeletesAndReports() {
        // The bytes cycle from 0 to 250, so the file is not uniform and comparing the installed
        // copy byte for byte checks real content.
        val apk = ByteArray(200_000) { (it % 251).toByte() }
        val installer = RecordingInstallListener()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        OtaTestSupport.connectFileDownloader(activity.application)
        val link = ExampleIotLink(activity, OtaPlugin.Builder(activity).enableApk(true).installListener(installer))
        // This is a lambda, so each call filters what has been published up to that moment rather
        // than a snapshot.
        val reports = { link.published.filter { it.first == PROGRESS_TOPIC }.map { it.second } }

        // md5
        val url = OtaTestSupport.serve("1.0.1.apk", apk) + "/apk/1.0.1.apk"
        assertTrue(link.deliver(LINK_TOPIC, ExampleIotLink.link("7", "apk", "1.0.1", url, "md5", MD5.md5(apk))))
        // Here the call is used to run pending main-thread work, so the dialog fragment is
        // attached before the next line looks for it.
        OtaTestSupport.idleUntil { true }
        assertTrue(activity.supportFragmentManager.fragments.single() is UpdateDialogFragment)
        OtaTestSupport.idleUntil { installer.apks.isNotEmpty() }
        val installed = File(installer.apks.single().targetVersionLocalPath!!)
        assertEquals("1.0.1.apk", installed.name)
        assertTrue(apk.contentEquals(installed.readBytes()))
        // The final report for id 7 is the 100 percent step, and the pattern accepts the
        // percentage with or without two decimals.
        assertTrue(reports().last(), Regex("""\{"id":"7","params":\{"module":"apk","desc":"download progress: 100(\.00)?%","step":"100"}}""").matches(reports().last()))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())

        // sha256
        val sha256 = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        link.deliver(LINK_TOPIC, ExampleIotLink.link("8", "apk", "1.0.2", OtaTestSupport.serve("1.0.2.apk", apk) + "/apk/1.0.2.apk", "sha256", sha256))
        OtaTestSupport.idleUntil { installer.apks.size == 2 }
        // Version name 1.0.2 is expected to reach the installer as versionCode 102.
        assertEquals(102, installer.apks.last().targetVersionCode)

        // wrong sign
        link.deliver(LINK_TOPIC, ExampleIotLink.link("9", "apk", "1.0.3", OtaTestSupport.serve("1.0.3.apk", apk) + "/apk/1.0.3.apk", "md5", "0".repeat(32)))
        // Both parts are checked because the last report could still belong to the id 8 offer.
        OtaTestSupport.idleUntil { reports().last().contains("\"id\":\"9\"") && reports().last().contains("-3") }
        assertEquals("""{"id":"9","params":{"module":"apk","desc":"file verify failure","step":"-3"}}""", reports().last())
        assertEquals(2, installer.apks.size)
        // The rejected file would sit in a sibling of the installed file's folder, named by
        // versionCode 103.
        assertFalse(File(installed.parentFile!!.parentFile, "103/1.0.3.apk").exists())
    }
}
