/*
 * Covers react-native bundle failures. A damaged bundle.zip leads the installer listener to
 * publish a -1 report on the progress topic derived from the link's "pk" and "dev" keys. A zip
 * containing an entry that points outside the target folder is refused as a whole, and nothing
 * from it is written.
 */
package com.norletor.iot.link.plugins.ota.install.helper

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser
import com.norletor.rn.bundle.BundleZipWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallReactNativeBundleFailureTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val dir = File(activity.getExternalFilesDir(null), "Download/ota/bundle")

    @Test
    fun corruptBundleZipGivesTheFailureReport() {
        val published = mutableListOf<Pair<String, String>>()
        val listener = BundleInstallListener()
        val plugin = pluginOn(activity, listener, published)
        // Repeating the text 50 times gives 500 bytes, so the changed byte falls inside the packed
        // data of the only entry.
        val zip = writeZip(File(dir, "bundle.zip"), mapOf("index.android.bundle" to "var v = 2;".repeat(50)))
        // One byte of the packed data (after the 30-byte local header and the 20-byte name) changed.
        zip.writeBytes(zip.readBytes().also { it[53] = (it[53] + 1).toByte() })

        // In this failure case the listener returns true; the success test sees false.
        assertTrue(listener.onInstallReactNativeBundle(activity, plugin, bundleUpdate(zip)))
        val (topic, payload) = published.single()
        // The topic is built from the product and device keys given to attachIotLinkDelegate.
        assertEquals("sys/pk/dev/ota/device/progress", topic)
        val report = JsonParser.parseString(payload).asJsonObject
        // The report carries the UpdateData id.
        assertEquals("bundle-1", report["id"].asString)
        val params = report["params"].asJsonObject
        assertEquals("-1", params["step"].asString)
        assertEquals("react native bundle unzip failure", params["desc"].asString)
    }

    @Test
    fun aZipWithAnEntryLeavingTheTargetFolderIsRefusedWhole() {
        val zip = writeZip(File(dir, "bundle.zip"), mapOf("index.android.bundle" to "ok", "../escaped.js" to "bad"))
        val target = File(dir, "unpacked")

        // "../escaped.js" resolves outside the target folder, and the whole unzip returns false.
        assertFalse(BundleZipWrapper().unzip(zip.path, target.path))
        assertFalse(File(dir, "escaped.js").exists())
        // The valid entry listed first is not written either.
        assertFalse(File(target, "index.android.bundle").exists())
    }
}
