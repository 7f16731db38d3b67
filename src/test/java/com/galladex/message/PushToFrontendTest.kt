/*
 * Robolectric tests that broadcast push intents to the app's own package and check which ones
 * reach the front end as NativeMessageEvent events. MainActivity is built before each test. push
 * sends the broadcast and then idles the main looper, so the receivers have run before
 * frontendMessages reads the bridge's emitted events. frontendMessages turns each payload into a
 * plain map. For both messages and notifications, title and content come out as title and message;
 * what lands in params depends on the action. The opened, received-in-app and removed actions emit
 * nothing at all.
 */
package com.galladex.message

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.alibaba.sdk.android.push.MessageReceiver
import com.galladex.capp.MainActivity
import com.facebook.react.bridge.ReadableMap
import com.norletor.rn.ReactContextProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushToFrontendTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startMainScreenBridge() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun push(action: String, vararg extras: Pair<String, String>) {
        // setPackage keeps the broadcast to this app's receivers.
        val intent = Intent(action).setPackage(app.packageName)
        extras.forEach { intent.putExtra(it.first, it.second) }
        app.sendBroadcast(intent)
        // Receivers run on the main looper, so idling here delivers the broadcast before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun frontendMessages(): List<Map<String, Any?>> = ReactContextProvider.provide().catalystInstance.emittedEvents
        .filter { it.first == "NativeMessageEvent" }
        .map { (it.second as ReadableMap).toHashMap() }

    @Test
    fun messageReachesTheFrontEnd() {
        // For a plain message, appId, messageId and traceInfo go into params, while title and
        // content become title and message.
        push(MessageReceiver.ACTION_MESSAGE, "messageId" to "m1", "appId" to "a1", "title" to "T", "content" to "C", "traceInfo" to "t1")
        assertEquals(
            listOf(mapOf("type" to "message", "title" to "T", "message" to "C",
                "params" to mapOf("appId" to "a1", "messageId" to "m1", "traceInfo" to "t1"))),
            frontendMessages()
        )
    }

    @Test
    fun notificationIsShownAndReachesTheFrontEnd() {
        // The extraMap JSON string is parsed: {"k":"v"} arrives in params as the single entry k to
        // v.
        push(MessageReceiver.ACTION_NOTIFICATION, "messageId" to "m2", "title" to "T", "content" to "50% off", "extraMap" to """{"k":"v"}""")
        assertEquals(
            listOf(mapOf("type" to "notification", "title" to "T", "message" to "50% off", "params" to mapOf("k" to "v"))),
            frontendMessages()
        )
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // single fails unless exactly one notification was posted, and that notification must be
        // on channel "1".
        assertEquals("1", shown.single().channelId)
    }

    @Test
    fun clickWithNoActionSendsTheRawExtras() {
        // Here extraMap is not parsed: params holds the key extraMap with the raw JSON string as
        // its value.
        push(MessageReceiver.ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION, "title" to "T", "content" to "S", "extraMap" to """{"k":"v"}""")
        assertEquals(
            listOf(mapOf("type" to "notification", "title" to "T", "message" to "S", "params" to mapOf("extraMap" to """{"k":"v"}"""))),
            frontendMessages()
        )
    }

    @Test
    fun openedReceivedInAppAndRemovedAreOnlyLogged() {
        push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "title" to "T", "content" to "S")
        push(MessageReceiver.ACTION_NOTIFICATION_RECEIVED_IN_APP, "title" to "T", "content" to "S")
        push(MessageReceiver.ACTION_NOTIFICATION_REMOVED, "messageId" to "m3")
        // None of the three broadcasts produces a NativeMessageEvent.
        assertEquals(emptyList<Any>(), frontendMessages())
    }
}
