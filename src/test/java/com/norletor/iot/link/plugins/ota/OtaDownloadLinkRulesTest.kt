/*
 * Checks which download-link messages the plug-in turns away and which it keeps. One shared link
 * carries apk, react-native-bundle and firmware-android, with bundle 100-3 and firmware 5 as the
 * current versions; firmware-controller is not enabled. The outcome helper reduces each delivery
 * to the description and step of its progress report. A delivery with no progress report reads as
 * accepted. Background mode means accepted offers are stored without a dialog, and the stored
 * records are then read back through the encrypted store.
 */
package com.norletor.iot.link.plugins.ota

import com.google.gson.JsonParser
import com.norletor.database.SecurityDatabaseHelper
import com.norletor.database.interceptor.Interceptor
import com.norletor.iot.link.example.ExampleIotLink
import com.norletor.iot.link.example.ExampleIotLink.Companion.LINK_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.Companion.PROGRESS_TOPIC
import com.norletor.iot.link.example.ExampleIotLink.RecordingInstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.enum_.DownloadMode
import com.norletor.iot.link.plugins.ota.update.type.bundle.BundleVersion
import com.norletor.iot.link.plugins.ota.update.type.bundle.OTAReactNativeBundleVersion
import com.norletor.iot.link.plugins.ota.update.type.firmware.AndroidFirmwareOTAVersion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Download-link messages the plug-in refuses, each with its failure report, and those it accepts
 * (stored, then handed to the download).
 */
@RunWith(RobolectricTestRunner::class)
class OtaDownloadLinkRulesTest {
    /**
     * The application context is used both to build the plug-in and as the link's context.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Bundle 100-3 and firmware code 5 are the current versions that every version rule below is
     * measured against.
     */
    private val link = ExampleIotLink(app, OtaPlugin.Builder(app)
        .enableApk(true).enableReactNativeBundle(true).enableFirmwareAndroid(true)
        .currentReactNativeBundleVersion(BundleVersion("100-3")).currentFirmwareAndroidVersionCode(5)
        .installListener(RecordingInstallListener()).downloadMode(DownloadMode.BACKGROUND))

    /** Delivers a link; returns the report's "desc step", or "accepted" when none went out. */
    private fun outcome(module: String, version: String, signMethod: String = "md5", isDiff: Int = 0): String {
        // Only messages published by this delivery are looked at, so reports from earlier calls in
        // the same test are ignored.
        val before = link.published.size
        // The url, the sign "x" and id "1" stay the same on every call, because these rules are
        // decided from the module, version, sign method and diff flag alone.
        link.deliver(LINK_TOPIC, ExampleIotLink.link("1", module, version, "http://localhost/p", signMethod, "x", isDiff))
        // If no progress report went out for this delivery, the helper answers "accepted".
        val report = link.published.drop(before).singleOrNull { it.first == PROGRESS_TOPIC } ?: return "accepted"
        val params = JsonParser.parseString(report.second).asJsonObject["params"].asJsonObject
        return "${params["desc"].asString} ${params["step"].asString}"
    }

    @Test
    fun disabledOrUnknownModuleUnknownSignAndOlderApkAreReported() {
        // The module is known but was not enabled in the builder, so it is refused with step -1.
        assertEquals("ota for firmware controller is disabled now -1", outcome("firmware-controller", "1"))
        assertEquals("unsupported update module received: xyz -1", outcome("xyz", "1"))
        // An unknown verify method is refused with step -3, the same step the verify failure uses.
        assertEquals("unsupported verify mode received: crc -3", outcome("apk", "1.0.1", "crc"))
        // "0.0.1" reads as 1, the installed versionCode.
        assertEquals("apk is already latest: 1.0.0 -1", outcome("apk", "0.0.1"))
    }

    @Test
    fun firmwareAndroidFullAndDiffRules() {
        // "v6" is not a plain number and is refused.
        assertEquals("android firmware version from ota illegal: v6 -1", outcome("firmware-android", "v6"))
        // Offer 4 is not above the current 5.
        assertEquals("android firmware version is already latest: 5 -1", outcome("firmware-android", "4"))
        // A diff package from 4 to 6 is refused because its start, 4, does not equal the current
        // 5.
        assertEquals("android firmware incremental package unmatch: [4 ~ 6], current = 5 -1", outcome("firmware-android", "4-6", isDiff = 1))
        // This one starts at 5, which matches, so it is accepted.
        assertEquals("accepted", outcome("firmware-android", "5-6", isDiff = 1))
        assertEquals("accepted", outcome("firmware-android", "7"))
        // The newest offer replaces the stored target; each offer keeps its own package record.
        assertEquals(listOf("7"), SecurityDatabaseHelper.findAll<AndroidFirmwareOTAVersion>(Interceptor).map { it.targetVersionName })
        assertEquals(listOf("5-6", "7"), SecurityDatabaseHelper.findAll<UpdateData>(Interceptor).map { it.targetVersionName })
    }

    @Test
    fun reactNativeBundleVersionRules() {
        // The version is refused because it lacks the "-<bundle seq>" part.
        assertEquals("bundle version illegal, expected <apk version>-<bundle seq>: 100 -1", outcome("react-native-bundle", "100"))
        // The bundle's apk part, 101, differs from the current 100 named in the report.
        assertEquals("bundle is unmatched to apk: current apk version = 100, bundle target apk version = 101 -1",
            outcome("react-native-bundle", "101-9"))
        // A bundle with the same sequence, 3, is not newer.
        assertEquals("bundle version is already latest: 100-3 -1", outcome("react-native-bundle", "100-3"))
        // Sequence 10 is accepted over 3, so the sequences are compared as numbers; as text, "10"
        // sorts before "3".
        assertEquals("accepted", outcome("react-native-bundle", "100-10"))
        // The accepted offer becomes the stored bundle target.
        assertEquals(listOf("100-10"), SecurityDatabaseHelper.findAll<OTAReactNativeBundleVersion>(Interceptor).map { it.bundleVersion.version })
    }
}
