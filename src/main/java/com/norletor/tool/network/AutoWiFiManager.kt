/*
 * connect returns as soon as the join has been asked for; it reports no outcome to the caller, and
 * the network comes up later through the system.
 */
package com.norletor.tool.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build

/**
 * Joins a Wi-Fi network by name and password: from Q on through a network request with a
 * specifier (the system asks the user, then the process is bound to that network), before Q by
 * adding and enabling a network configuration.
 */
class AutoWiFiManager(private val wifiManager: WifiManager) {

    enum class WifiCipherType {
        WIFICIPHER_WPA
    }

    @Suppress("DEPRECATION")
    fun connect(context: Context, ssid: String, password: String, type: WifiCipherType) {
        // From Android 10 on apps can no longer add saved networks, so the join goes through a
        // request that the system answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val specifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .apply { if (type == WifiCipherType.WIFICIPHER_WPA) setWpa2Passphrase(password) }
                .build()
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // A network found through a specifier is not made the default one, so the
                    // process is bound to it for its sockets to use it.
                    connectivityManager.bindProcessToNetwork(network)
                }
            })
        } else {
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
            val config = WifiConfiguration().apply {
                // WifiConfiguration reads a quoted SSID or key as plain text; unquoted it would be
                // taken as hex.
                SSID = "\"$ssid\""
                if (type == WifiCipherType.WIFICIPHER_WPA) {
                    preSharedKey = "\"$password\""
                    allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                }
            }
            val netId = wifiManager.addNetwork(config)
            // true disables the other saved networks so the device attaches to this one; reconnect
            // then starts the association.
            wifiManager.enableNetwork(netId, true)
            wifiManager.reconnect()
        }
    }
}
