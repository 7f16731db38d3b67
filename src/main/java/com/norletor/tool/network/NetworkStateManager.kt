/*
 * Tracks the device's network type and a 32-step signal level, passing both to an
 * application-scoped NetworkStateViewModel and on to two init callbacks and any tagged listeners.
 * Readings come from three places: a PhoneStateListener for cellular signal changes, a
 * BroadcastReceiver for connectivity, Wi-Fi state and RSSI broadcasts, and on-demand queries
 * through getNetworkType and getNetworkLevel, which also hand their result to the view model. The
 * view model's currentType and currentLevel are the shared state, and the observers that init
 * attaches to them call the callbacks and listeners. An instance can only be built through init,
 * which starts listening at once; deInit removes the observers, the telephony listener and the
 * receiver.
 */
package com.norletor.tool.network

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.util.ArrayList

/**
 * 网络信号强度变化监听
 *
 * 通过 [init] 创建；如有多个变动需要通知的类，由 [addListener] 持有
 */
class NetworkStateManager private constructor(
    private val appContext: Application,
    private val viewModelStoreOwner: ViewModelStoreOwner
) {

    companion object {
        private const val TAG = "network"

        /**
         * Returns null without side effects when the application is not a ViewModelStoreOwner,
         * because the view model is obtained from the application's own store. Otherwise the
         * observers are attached before startListen, so the first readings from the telephony
         * listener and receiver already reach the callbacks.
         */
        fun init(
            application: Application,
            onNetworkTypeChanged: (NetworkType) -> Unit,
            onNetworkLevelChanged: (NetworkLevel32) -> Unit
        ): NetworkStateManager? {
            if (application !is ViewModelStoreOwner) {
                Log.e(TAG, "参数非法：application 需要实现 ViewModelStoreOwner 接口")
                return null
            }
            return NetworkStateManager(application, application).apply {
                // Each type change calls the callback first and then every listener in HashMap
                // iteration order. The level passed to a listener is read fresh through
                // getNetworkLevel, which also hands that level to vm.setCurrentLevel.
                typeObserver = Observer<NetworkType> { n ->
                    Log.d(TAG, "网络类型变更：$n")
                    onNetworkTypeChanged(n)
                    listeners.forEach { (tag, l) ->
                        Log.d(TAG, "process listener, tag = $tag")
                        l.onChanged(n, getNetworkLevel())
                    }
                }.also { vm.currentType.observeForever(it) }
                // The level counterpart of the type observer: listeners receive the new level
                // together with a type read fresh by getNetworkType, which also hands that type to
                // vm.setCurrentType.
                levelObserver = Observer<NetworkLevel32> { n ->
                    Log.d(TAG, "网络信号变更：$n")
                    onNetworkLevelChanged(n)
                    listeners.forEach { (tag, l) ->
                        Log.d(TAG, "process listener, tag = $tag")
                        l.onChanged(getNetworkType(), n)
                    }
                }.also { vm.currentLevel.observeForever(it) }

                // observeForever is not tied to any lifecycle, so these observers stay attached
                // until deInit removes them.
                startListen()
            }
        }
    }

    /**
     * Scoped to the application's ViewModelStore, so every manager built from the same application
     * gets the same view model instance and the same currentType and currentLevel.
     */
    private val vm: NetworkStateViewModel by lazy {
        ViewModelProvider(
            viewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(appContext)
        ).get(NetworkStateViewModel::class.java)
    }

    /**
     * 网络信号强度变化监听器列表，key 为调用者提供的 [OnNetworkStateChangedListener] 标签，value 为 [OnNetworkStateChangedListener] 监听器
     */
    private val listeners = HashMap<String, OnNetworkStateChangedListener>()

    /**
     * The observers init puts on the application-scoped view model; deInit takes them off again.
     */
    private var typeObserver: Observer<NetworkType>? = null
    private var levelObserver: Observer<NetworkLevel32>? = null

    /**
     * System services are fetched lazily from the application context, on first use by a listener,
     * receiver or query.
     */
    private val wifiManager: WifiManager by lazy { appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager }

    private val telephonyManager: TelephonyManager by lazy { appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }

    private val connectivityManager: ConnectivityManager by lazy { appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * Listeners are cleared first, so nothing is notified while listening is torn down; the view
     * model's observers are removed too. Call this only once per init: unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    fun deInit() {
        // Removing the observers before stopListen means any reading still arriving during
        // teardown reaches neither the callbacks nor the listeners.
        clearListeners()
        typeObserver?.let { vm.currentType.removeObserver(it) }
        levelObserver?.let { vm.currentLevel.removeObserver(it) }
        stopListen()
    }

    /**
     * Tags are unique keys: adding with a tag already in use replaces the earlier listener rather
     * than adding a second one.
     */
    fun addListener(tag: String, listener: OnNetworkStateChangedListener) {
        listeners[tag] = listener
    }

    fun delListener(tag: String) {
        listeners.remove(tag)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Handles cellular signal updates only. A first block sets a level from the platform's 5-level
     * value; a second block may replace it with a dBm-based level, but only while
     * vm.requestedLevel is SIGNAL_STRENGTH_NONE_OR_UNKNOWN.
     */
    private val phoneStateListener = object : PhoneStateListener() {

        @Deprecated("Deprecated in Java")
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)

            // getNetworkType also hands the type to the view model, so every signal callback
            // refreshes currentType as a side effect.
            when (getNetworkType()) {
                NetworkType.UNKNOWN, NetworkType.DISCONNECT -> {
                    vm.setCurrentLevel(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
                    return
                }
                // Wi-Fi and Ethernet levels are left as they are here; for Wi-Fi the broadcast
                // receiver sets them.
                NetworkType.WIFI, NetworkType.ETHERNET -> {
                    return
                }
                else -> {}
            }

            // 信号强度变化时回调（5 级）
            run {
                // SignalStrength.getLevel exists from API 23 and returns 0 to 4, which fromLevel5
                // maps onto the 32-step scale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vm.setCurrentLevel(NetworkStateUtil.fromLevel5(signalStrength.level))
                } else {
                    // 使用反射调用隐藏方法 getLteLevel
                    try {
                        // On older releases getLteLevel is looked up by name; any failure is only
                        // printed, leaving the level from this block unset.
                        val res = signalStrength::class.java.getMethod("getLteLevel").invoke(signalStrength)
                        if (res is Int) {
                            vm.setCurrentLevel(NetworkStateUtil.fromLevel5(res))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // 信号强度变化时回调（dbm）
            run {
                Log.d(TAG, "移动网络信号 = $signalStrength")

                // 当前基站状态
                val listSignalState = signalStrength.toString().split(" ").toTypedArray()
                // 提前量
                var mTa = 0
                // mTa stays 0 when the string has fewer than ten space-separated tokens or the
                // tenth is not an integer once "mTa=" is removed; with 0 the LTE branch below
                // takes the cell-info path.
                if (listSignalState.size >= 10) {
                    mTa = listSignalState[9].replace("mTa=", "").toIntOrNull() ?: mTa
                }

                // gsmSignalStrength is the GSM reading in ASU units; asuToDbm converts it for the
                // 3G and fallback branches.
                val gsmSignalStrength = signalStrength.gsmSignalStrength
                // 信号强度为 dbm 的值
                val signalDbm = NetworkStateUtil.asuToDbm(gsmSignalStrength)
                // The radio technology comes from telephonyManager.networkType, not from the
                // NetworkType that was checked above.
                if (telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_NR) {
                    if (vm.requestedLevel == NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        vm.setCurrentLevel(getSignalStrengthByTelephonyManager())
                    }
                } else if (telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    if (vm.requestedLevel == NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                        // A non-negative mTa (including the default 0) selects the strongest
                        // visible cell from allCellInfo; only a negative mTa is passed straight to
                        // fromDBM.
                        vm.setCurrentLevel(
                            if (mTa >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                getSignalStrengthByTelephonyManager()
                            } else {
                                NetworkStateUtil.fromDBM(mTa)
                            }
                        )
                    }
                } else if (telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_HSPA
                    || telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                    if (vm.requestedLevel == NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                        vm.setCurrentLevel(NetworkStateUtil.fromDBM(signalDbm))
                    }
                } else {
                    // Covers every remaining radio technology, 2G included, and computes the same
                    // value as signalDbm.
                    if (vm.requestedLevel == NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                        vm.setCurrentLevel(NetworkStateUtil.fromDBM(NetworkStateUtil.asuToDbm(gsmSignalStrength)))
                    }
                }
            }
        }
    }

    private fun startListen() {
        // Clearing any earlier registration before subscribing to LISTEN_SIGNAL_STRENGTHS leaves
        // this listener with only that one event mask.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)

        registerWifiReceiver()
    }

    private fun stopListen() {
        // LISTEN_NONE unregisters the telephony listener, so no further signal callbacks arrive.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)

        unregisterWifiReceiver()
    }

    /**
     * 获取当前网络强度等级（基于 32 等级，与 Wi-Fi 网络等级相对应）
     */
    fun getNetworkLevel(): NetworkLevel32 {
        // Each call reads the network type afresh, which also updates the view model's type, and
        // then picks how to measure the level for that type.
        val networkType = getNetworkType()
        val res = when (networkType) {
            NetworkType.UNKNOWN, NetworkType.DISCONNECT -> NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
            NetworkType.WIFI -> getWiFiNetworkLevel()
            NetworkType.NET2G, NetworkType.NET3G, NetworkType.NET4G, NetworkType.NET5G -> getSignalStrengthByTelephonyManager()
            // The ETHERNET type only shows that an Ethernet NetworkInfo exists; the level is the
            // top step, SIGNAL_STRENGTH_31, only when the active network is Ethernet and
            // connected.
            NetworkType.ETHERNET -> {
                if (isEthernetConnected()) {
                    NetworkLevel32.SIGNAL_STRENGTH_31
                } else {
                    NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
                }
            }
        }

        // 刷新 vm
        vm.setCurrentLevel(res)
        return res
    }

    /**
     * 当前网络类型
     */
    fun getNetworkType(): NetworkType {
        val res = getNetworkTypeInner()
        // 刷新 vm
        vm.setCurrentType(res)
        return res
    }

    private fun getNetworkTypeInner(): NetworkType {
        // No active network is reported as DISCONNECT before any subtype is checked.
        val activeNetInfo = connectivityManager.activeNetworkInfo
        if (activeNetInfo == null) {
            return NetworkType.DISCONNECT
        }

        return when(activeNetInfo.type) {

            ConnectivityManager.TYPE_MOBILE -> {
                val subTypeName = activeNetInfo.subtypeName
                Log.d(TAG, "subtypeName = $subTypeName")
                // Known subtype names are mapped directly; any other name, such as an LTE one, is
                // resolved from telephonyManager.networkType by fromType.
                when (subTypeName) {
                    "NR" -> NetworkType.NET5G
                    "WCDMA" -> NetworkType.NET3G
                    "TD-SCDMA" -> NetworkType.NET3G
                    "CDMA2000" -> NetworkType.NET3G
                    else -> {
                        val networkType = telephonyManager.networkType
                        Log.d(TAG, "networkType = $networkType")
                        NetworkStateUtil.fromType(networkType)
                    }
                }
            }
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            else -> {
                // Any non-mobile, non-Wi-Fi active network becomes ETHERNET whenever an Ethernet
                // NetworkInfo exists, even when it is not connected. For example, another active
                // type on a device with an Ethernet interface yields ETHERNET, and getNetworkLevel
                // then returns SIGNAL_STRENGTH_NONE_OR_UNKNOWN.
                val ethernetNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
                if (ethernetNetworkInfo != null) NetworkType.ETHERNET else NetworkType.UNKNOWN
            }
        }
    }

    private fun getSignalStrengthByTelephonyManager(): NetworkLevel32 {
        // The feature check only writes a log line; the result is the same either way.
        if (appContext.packageManager.hasSystemFeature("android.hardware.telephony.radio.access")) {
            Log.d(TAG, "has system feature - android.hardware.telephony.radio.access")
        } else {
            Log.d(TAG, "doesn't have system feature - android.hardware.telephony.radio.access")
        }
        // A null or empty cell list gives SIGNAL_STRENGTH_NONE_OR_UNKNOWN.
        val cellInfoList: List<CellInfo>? = telephonyManager.allCellInfo
        if (cellInfoList.isNullOrEmpty()) {
            return NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
        val cellDbmList = ArrayList<Int>()
        for (cellInfo: CellInfo in cellInfoList) {
            val strength = when (cellInfo) {
                is CellInfoGsm -> {
                    cellInfo.cellSignalStrength.dbm
                }
                is CellInfoCdma -> {
                    cellInfo.cellSignalStrength.dbm
                }
                is CellInfoWcdma -> {
                    cellInfo.cellSignalStrength.dbm
                }
                is CellInfoLte -> {
                    cellInfo.cellSignalStrength.dbm
                }
                else -> {
                    // NR cells are read only from API 29, where CellInfoNr exists; its
                    // getCellSignalStrength is typed as the base class, hence the cast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr) {
                        (cellInfo.cellSignalStrength as CellSignalStrengthNr).dbm
                    } else {
                        // Cell types not matched above are left out of the list.
                        continue
                    }
                }
            }

            cellDbmList.add(strength)
        }

        // 探测当前设备可接入基站最强信号
        val maxDbm = cellDbmList.maxOrNull() ?: return NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN

        // The strongest of all listed cells is used, not only the serving one. For example,
        // readings of -110, -95 and -120 dBm pass -95 to fromDBM.
        return NetworkStateUtil.fromDBM(maxDbm)
    }

    private val wifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // getNetworkType refreshes the view model's type here as well. For cellular types
                // the level is replaced only while vm.requestedLevel is
                // SIGNAL_STRENGTH_NONE_OR_UNKNOWN, as in the telephony listener.
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    when (getNetworkType()) {
                        NetworkType.WIFI -> {
                            val level = getWiFiNetworkLevel()
                            vm.setCurrentLevel(level)
                        }
                        NetworkType.NET2G, NetworkType.NET3G, NetworkType.NET4G, NetworkType.NET5G -> {
                            if (vm.requestedLevel == NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
                                vm.setCurrentLevel(getSignalStrengthByTelephonyManager())
                            }
                        }
                        NetworkType.UNKNOWN, NetworkType.DISCONNECT -> {
                            vm.setCurrentLevel(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
                        }
                        else -> {}
                    }
                }
                // Wi-Fi being switched on or off is only logged; the level follows from the
                // connectivity and RSSI broadcasts.
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED)) {
                        WifiManager.WIFI_STATE_DISABLED -> {
                            Log.d(TAG, "WiFi 关闭")
                        }
                        WifiManager.WIFI_STATE_ENABLED -> {
                            Log.d(TAG, "WiFi 开启")
                        }
                    }
                }
                WifiManager.RSSI_CHANGED_ACTION -> {
                    // The RSSI path does not check that Wi-Fi is the active network; a null
                    // connection info leaves the level unchanged.
                    val info = wifiManager.connectionInfo
                    val level = info?.rssi?.let { NetworkStateUtil.fromRSSI(it) }
                    if (level != null) {
                        vm.setCurrentLevel(level)
                    }

                }
            }
        }
    }

    /**
     * 注册 [ConnectivityManager.CONNECTIVITY_ACTION]、[WifiManager.WIFI_STATE_CHANGED_ACTION]、[WifiManager.RSSI_CHANGED_ACTION]
     */
    private fun registerWifiReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        // Registered on the application context, so the receiver stays registered until
        // unregisterWifiReceiver runs in deInit.
        appContext.registerReceiver(wifiReceiver, filter)
    }

    private fun unregisterWifiReceiver() {
        appContext.unregisterReceiver(wifiReceiver)
    }

    fun isNetConnected(context: Context): Boolean {
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Requires both isConnected and the CONNECTED state; the context argument is not used.
        return activeNetInfo != null && true == activeNetInfo.isConnected && NetworkInfo.State.CONNECTED == activeNetInfo.state
    }

    fun isWiFiConnected(): Boolean {
        val info = connectivityManager.activeNetworkInfo
        // With no active network, or an active network of another type, the result is false.
        val type = info?.type ?: return false
        if (type == ConnectivityManager.TYPE_WIFI) {
            return info.isConnected
        }

        return false
    }

    private fun isEthernetConnected(): Boolean {
        val info = connectivityManager.activeNetworkInfo
        val type = info?.type ?: return false
        if (type == ConnectivityManager.TYPE_ETHERNET) {
            return info.isConnected
        }
        return false
    }

    /**
     * 获取当前 Wi-Fi 网络连接信号强度
     * @return 信号强度（32 等级）
     */
    private fun getWiFiNetworkLevel(): NetworkLevel32 {
        if (!isWiFiConnected()) {
            return NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
        }
        val info = wifiManager.connectionInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // calculateSignalLevel spreads the RSSI over 32 steps, giving 0 to 31, which
            // fromLevel32 turns into the enum.
            val level: Int = WifiManager.calculateSignalLevel(info.rssi, 32)
            Log.d("WiFi", "level = $level")

            return NetworkStateUtil.fromLevel32(level)
        }

        // Below API 24 a connected Wi-Fi network still yields SIGNAL_STRENGTH_NONE_OR_UNKNOWN.
        return NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN
    }

}
