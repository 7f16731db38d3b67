/*
 * Robolectric tests of the OTA plug-in in background download mode, driven through ExampleIotLink.
 * ExampleIotLink records each published message and passes packages to RecordingInstallListener.
 * Each test connects FileDownloader and delivers a download-link message on LINK_TOPIC. It then
 * plays the system's part by creating and starting the UpdateService the plug-in asked for;
 * tearDown unbinds FileDownloader. One test serves a real file with its MD5 and waits for the
 * installer to receive it. The other points at a file that is not served and waits for a progress
 * report.
 */
package com.norletor.iot.link.plugins.ota

import com.galladex.net.ota.OtaTestSupport
import com.norletor.iot.link.example.ExampleIotLink
import com.norletor.iot.link.example.ExampleIotLink.Companion.LINK_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.Companion.PROGRESS_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.RecordingInstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateService
import com.norletor.iot.link.plugins.ota.update.enum_.DownloadMode
import com.norletor.tool.common.MD5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Background mode: the plug-in starts UpdateService, which downloads the apk; the plug-in
 * verifies it, reports progress and hands it to the app's installer.
 */
@RunWith(RobolectricTestRunner::class)
class OtaApkBackgroundDownloadTest {
    @After
    fun tearDown() = OtaTestSupport.disconnectFileDownloader()

    @Test
    fun updateServiceDownloadsAndThePluginVerifiesAndInstalls() {
        val app = RuntimeEnvironment.getApplication()
        OtaTestSupport.connectFileDownloader(app)
        // There are 200,000 bytes cycling through 0 to 250 (index 251 wraps to 0), so a chunk in
        // the wrong place changes the content compared at the end.
        val apk = ByteArray(200_000) { (it % 251).toByte() }
        val installer = RecordingInstallListener()
        val link = ExampleIotLink(app, OtaPlugin.Builder(app).enableApk(true).installListener(installer)
            .downloadMode(DownloadMode.BACKGROUND))
        // The download URL is the base URL plus /apk/1.0.4.apk.
        val url = OtaTestSupport.serve("1.0.4.apk", apk) + "/apk/1.0.4.apk"
        // The sign is the MD5 of the same bytes, so verification passes.
        link.deliver(LINK_TOPIC, ExampleIotLink.link("10", "apk", "1.0.4", url, "md5", MD5.md5(apk)))

        // The system's part: start the service the plug-in asked for.
        val intent = shadowOf(app).nextStartedService
        assertEquals(UpdateService::class.java.name, intent.component!!.className)
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(UpdateService::class.java, intent).create().startCommand(0, 1)

        OtaTestSupport.idleUntil { installer.apks.isNotEmpty() }
        // The file at the path the installer received holds exactly the served bytes.
        assertTrue(apk.contentEquals(File(installer.apks.single().targetVersionLocalPath!!).readBytes()))
        val last = link.published.last { it.first == PROGRESS_TOPIC }.second
        // The last step reads 100.00% or 100%, as the download's last chunk crosses 10 points or not.
        assertTrue(last, Regex("""\{"id":"10","params":\{"module":"apk","desc":"download progress: 100(\.00)?%","step":"100"}}""").matches(last))
    }

    @Test
    fun aDownloadTheHostRefusesIsReportedAsADownloadFailure() {
        val app = RuntimeEnvironment.getApplication()
        OtaTestSupport.connectFileDownloader(app)
        val link = ExampleIotLink(app, OtaPlugin.Builder(app).enableApk(true).installListener(RecordingInstallListener())
            .downloadMode(DownloadMode.BACKGROUND))
        // serve() with no arguments empties the folder, so 1.0.5.apk is absent and the download
        // itself fails.
        link.deliver(LINK_TOPIC, ExampleIotLink.link("11", "apk", "1.0.5", OtaTestSupport.serve() + "/apk/1.0.5.apk", "md5", "x"))
        Robolectric.buildService(UpdateService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        OtaTestSupport.idleUntil { link.published.any { it.first == PROGRESS_TOPIC } }
        // single requires exactly one progress report: the failure report.
        val report = link.published.single { it.first == PROGRESS_TOPIC }.second
        // Only the prefix and suffix are fixed, since the error text between them can vary. Step
        // "-2" marks a download failure.
        assertTrue(report.startsWith("""{"id":"11","params":{"module":"apk","desc":"file download error: """) && report.endsWith(""""step":"-2"}}"""))
    }
}
