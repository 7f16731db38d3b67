/*
 * Checks what the plug-in publishes when the link comes online: one version message per enabled
 * module, in the order apk, react-native-bundle, firmware-android. The second test first stores
 * offers through one link. It then builds a second link over the same store with newer running
 * versions. It checks that the firmware version is reported and that the stored records are
 * cleared.
 */
package com.norletor.iot.link.plugins.ota

import com.norletor.database.EncryptedItem
import com.norletor.iot.link.example.ExampleIotLink
import com.norletor.iot.link.example.ExampleIotLink.Companion.LINK_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.Companion.VERSION_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.RecordingInstallListener
import com.norletor.iot.link.plugins.ota.update.enum_.DownloadMode
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Link online: the plug-in reports its versions on the version topic, reading back what earlier
 * download links stored.
 */
@RunWith(RobolectricTestRunner::class)
class OtaLinkOnlineTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a plug-in with the given running firmware versionCode and the current bundle 100-3.
     */
    private fun link(firmware: Int) = ExampleIotLink(app, OtaPlugin.Builder(app)
        .enableApk(true).enableReactNativeBundle(true).enableFirmwareAndroid(true)
        .currentReactNativeBundleVersion(BundleVersion("100-3")).currentFirmwareAndroidVersionCode(firmware)
        .installListener(RecordingInstallListener()).downloadMode(DownloadMode.BACKGROUND))

    /**
     * Only the text after "params": is kept, so the expected strings end with the envelope's
     * closing brace as well as the array's.
     */
    private fun versions(link: ExampleIotLink) = link.published.filter { it.first == VERSION_TOPIC }
        .map { it.second.substringAfter("\"params\":") }

    @Test
    fun onlineReportsTheApkBundleAndFirmwareVersions() {
        val link = link(5)
        // Building the link subscribes it only to the download-link topic.
        assertEquals(listOf(LINK_TOPIC), link.subscribed)
        link.online()
        // No firmware record stored yet: the running firmware version is reported.
        assertEquals(listOf("""[{"module":"apk","version":"1.0.0"}]}""", """[{"module":"react-native-bundle","version":"100-3"}]}""",
            """[{"module":"firmware-android","version":"5"}]}"""), versions(link))
        // The id is a string of digits.
        assertTrue(link.published.first().second.matches(Regex("""\{"id":"\d+",.*""")))
    }

    @Test
    fun storedRecordsAreReadBackOnTheNextLinkOnline() {
        val first = link(5)
        first.deliver(LINK_TOPIC, ExampleIotLink.link("1", "firmware-android", "6", "http://localhost/f.zip", "md5", "x"))
        first.deliver(LINK_TOPIC, ExampleIotLink.link("2", "apk", "1.0.1", "http://localhost/a.apk", "md5", "x"))
        // Each accepted offer leaves one encrypted row of type UpdateData.
        assertEquals(2, LitePal.where("type = ?", "UpdateData").find(EncryptedItem::class.java).size)

        // Firmware 6 and apk 1.0.2 (code 102) now run.
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 102
        // The running firmware versionCode is 6, matching the offer stored above.
        val next = link(6)
        next.online()
        assertTrue(versions(next).contains("""[{"module":"firmware-android","version":"6"}]}"""))
        // Both records are done with: the firmware one (newest) and the apk one older than the app.
        assertTrue(LitePal.where("type = ?", "UpdateData").find(EncryptedItem::class.java).isEmpty())
    }
}
