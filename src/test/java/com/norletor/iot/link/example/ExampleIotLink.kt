package com.norletor.iot.link.example

import android.content.Context
import com.norletor.iot.link.IotLinkDelegate
import com.norletor.iot.link.plugins.ota.OtaPlugin
import com.norletor.iot.link.plugins.ota.listener.install.SimpleInstallListener
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.libs.mqtt.MqttAbility
import com.norletor.libs.mqtt.MqttSubscribeListener
import com.norletor.libs.mqtt.QoS
import org.litepal.LitePal
import java.util.Collections

/**
 * Example of the IoT link program that loads the OTA plug-in (that program is not part of this
 * project): it builds the plug-in, attaches itself as its delegate, lets it subscribe, brings the
 * link online, delivers messages, and keeps and prints what the plug-in publishes.
 */
class ExampleIotLink(context: Context, builder: OtaPlugin.Builder) : IotLinkDelegate, MqttAbility {

    val plugin: OtaPlugin
    val subscribed = mutableListOf<String>()
    /**
     * The list is synchronized because the plug-in may still be publishing while the test reads
     * it.
     */
    val published: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())

    init {
        // The app that hosts the plug-in opens the database the plug-in's store uses.
        LitePal.initialize(context)
        plugin = builder.build()
        // The delegate is attached before onSubscribe, which subscribes through this object.
        plugin.attachIotLinkDelegate(this, PRODUCT_KEY, DEVICE)
        plugin.onSubscribe(this)
    }

    fun online() = plugin.onLinkStatusChanged(true)

    /**
     * Returns the plug-in's result for this message.
     */
    fun deliver(topic: String, payload: String): Boolean = plugin.onMessageReceived(topic, payload.toByteArray())

    override fun send(topic: String, payload: String) {
        println("publish $topic $payload")
        published += topic to payload
        // Every publish is reported back to the plug-in as a success at once.
        plugin.onPublishResult(topic, payload, true)
    }

    override fun subscribe(topic: String, qos: QoS, retryTimes: Int, retryInterval: Int, listener: MqttSubscribeListener) {
        subscribed += topic
        // Every subscription succeeds at once.
        listener.onResult(true, topic)
    }

    override suspend fun subscribe(topic: String, qos: QoS): Boolean {
        subscribed += topic
        return true
    }

    /** The app's installer: records what it is asked to install. */
    class RecordingInstallListener : SimpleInstallListener() {
        val apks: MutableList<UpdateData> = Collections.synchronizedList(mutableListOf())

        override fun onInstallApk(context: Context, plugin: OtaPlugin, updateData: UpdateData): Boolean {
            apks += updateData
            // Only records the request; nothing is installed.
            return true
        }
    }

    companion object {
        const val PRODUCT_KEY = "pk"
        const val DEVICE = "dev"
        /**
         * Each topic is sys/<PRODUCT_KEY>/<DEVICE>/ota/device/ plus a suffix.
         */
        const val VERSION_TOPIC = "sys/pk/dev/ota/device/inform"
        const val LINK_TOPIC = "sys/pk/dev/ota/device/upgrade"
        const val PROGRESS_TOPIC = "sys/pk/dev/ota/device/progress"

        /** A download-link message as the cloud sends it. */
        fun link(id: String, module: String, version: String, url: String, signMethod: String, sign: String, isDiff: Int = 0) =
            """{"id":"$id","code":"200","data":{"size":0,"sign":"$sign","version":"$version","isDiff":$isDiff,""" +
                """"dProtocol":"http","url":"$url","signMethod":"$signMethod","module":"$module","extData":{}}}"""
    }
}
