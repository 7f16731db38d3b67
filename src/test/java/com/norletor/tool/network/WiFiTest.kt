/*
 * Checks WiFi.connectWiFi and WiFi.currentSSID against Robolectric's shadow connectivity and Wi-Fi
 * services. connectWiFi must register exactly one network callback. The test calls its onAvailable
 * itself and expects the process to be bound to that network.
 */
package com.norletor.tool.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** Wi-Fi: connectWiFi and currentSSID. */
@RunWith(RobolectricTestRunner::class)
class WiFiTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Test
    fun connectsAndReadsTheCurrentSsid() {
        WiFi.connectWiFi(app, "home", "secret123")
        // single() fails if connectWiFi registered no callback or more than one.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(7)
        callback.onAvailable(network)
        assertEquals(network, connectivity.boundNetworkForProcess)

        // The SSID is set as raw bytes, and currentSSID is expected to return the plain name
        // "home".
        shadowOf(wifi).setConnectionInfo(WifiInfo.Builder().setSsid("home".toByteArray()).build())
        assertEquals("home", WiFi.currentSSID(app))
    }

    @Test
    fun unknownSsidGivesNull() {
        // with no connection the platform reports "<unknown ssid>"
        assertNull(WiFi.currentSSID(app))
    }
}
