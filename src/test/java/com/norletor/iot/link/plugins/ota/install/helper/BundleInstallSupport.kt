package com.norletor.iot.link.plugins.ota.install.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.norletor.iot.link.IotLinkDelegate
import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.listener.install.SimpleInstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's installer built on the helpers: the downloaded bundle.zip is unpacked in its own
 * folder, which is where the app reads the bundle from.
 */
class BundleInstallListener : SimpleInstallListener() {
    override fun onInstallReactNativeBundle(context: Context, plugin: OtaPlugin, updateData: UpdateData): Boolean {
        val zip = updateData.targetVersionLocalPath!!
        // The context must be an AppCompatActivity; the bundle is unpacked into the zip's own
        // folder.
        return OtaInstallHelper.installReactNativeBundle(updateData.k, context as AppCompatActivity, plugin, zip, File(zip).parent)
    }
}

/** A plug-in with the listener, attached to a link that keeps what it publishes. */
fun pluginOn(activity: AppCompatActivity, listener: BundleInstallListener, published: MutableList<Pair<String, String>>): OtaPlugin =
    OtaPlugin.Builder(activity).installListener(listener).build().apply {
        // "pk" and "dev" end up in the progress topic, as in "sys/pk/dev/ota/device/progress".
        attachIotLinkDelegate(object : IotLinkDelegate {
            override fun send(topic: String, payload: String) {
                published += topic to payload
            }
        }, "pk", "dev")
    }

fun bundleUpdate(zip: File) = UpdateData(
    "bundle-1", UpdateType.REACT_NATIVE_BUNDLE, "1.0.0.2", 2, "new bundle", "http://localhost/bundle.zip",
    targetVersionLocalPath = zip.path,
)

fun writeZip(zip: File, entries: Map<String, String>): File = zip.apply {
    // Creates the folder so a fresh external files dir works.
    parentFile.mkdirs()
    // use closes the stream, which writes the central directory that makes the file a valid zip.
    ZipOutputStream(outputStream()).use { out ->
        entries.forEach { (name, text) ->
            out.putNextEntry(ZipEntry(name))
            out.write(text.toByteArray())
            out.closeEntry()
        }
    }
}
