package com.norletor.tool.network

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

object WiFi {

    private const val TAG = "WiFi"

    /**
     * 连接指定的 WI-FI
     *
     * @param ssid 热点名称
     * @param password 热点密码
     */
    fun connectWiFi(context: Context, ssid: String, password: String) {
        // Uses the application context so the service lookup does not hold on to an activity.
        val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager //获取wifi管理器
        val autoWiFiManager = AutoWiFiManager(wifiManager)//创建wifi操作实例类
        // The cipher type is always WPA here, whatever the access point really uses.
        autoWiFiManager.connect(
            context.applicationContext,
            ssid,
            password,
            AutoWiFiManager.WifiCipherType.WIFICIPHER_WPA
        ) //调用方法实现连接wifi
    }

    /**
     * 获取当前连接的 WI-FI 的 SSID
     * @param context Context 用来获取 SystemService
     * @return SSID
     */
    fun currentSSID(context: Context): String? {
        val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Reads the info of the network currently connected; without a connection or location
        // permission the platform may return a placeholder SSID.
        val connectionInfo: WifiInfo = wifiManager.connectionInfo
        return removeDoubleQuotes(connectionInfo.ssid)
    }

    /**
     * 获取当前SSID返回的结果的值带有两个引号，这里需要把引号去除
     */
    private fun removeDoubleQuotes(input: String): String? {
        // Takes the whole name when it is wrapped in quotes, quotes inside it kept. A name that is
        // not wrapped (one that is not UTF-8 comes as hex) is returned as is; only the platform's
        // "<unknown ssid>" gives null.
        val regex = "^\"(.*)\"$".toRegex()

        return regex.findAll(input).firstOrNull()?.let {
            // Drops the surrounding quote characters, e.g. "\"home\"" becomes "home".
            it.value.substring(1, it.value.length - 1)
        } ?: input.takeIf { it != WifiManager.UNKNOWN_SSID }
    }
}
