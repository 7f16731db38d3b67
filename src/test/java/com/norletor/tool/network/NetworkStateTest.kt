/*
 * Drives NetworkStateManager through Robolectric shadows. connect() sets the active network on the
 * shadow ConnectivityManager, sends the connectivity broadcast and idles the main looper. That
 * lets the manager's receiver run and report the type and level to the callbacks given to init and
 * to added listeners. Tests that call init run with StoreOwnerApplication, since init returns null
 * for a plain Application. The tests also cover init after deInit, a vendor signal string with an
 * extra field, and NetworkStateViewModel setters called off the main thread.
 */
package com.norletor.tool.network

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiManager

/** Network state: NetworkStateManager.init, type and level from its broadcasts, listeners. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateTest {

    /** An application that is a ViewModelStoreOwner, as init requires. */
    class StoreOwnerApplication : Application(), ViewModelStoreOwner {
        /**
         * This store is owned by the application for its whole life, and it is what makes the
         * application a ViewModelStoreOwner.
         */
        private val store = ViewModelStore()
        override fun getViewModelStore(): ViewModelStore = store
    }

    private fun connect(type: Int?) {
        val app = RuntimeEnvironment.getApplication()
        // A null type leaves no active network, which the manager reports as DISCONNECT with an
        // unknown level.
        val info = type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        }
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The broadcast is delivered on the main looper, so idle() must run before the callbacks'
        // lists are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(application = StoreOwnerApplication::class)
    fun broadcastsChangeTheReportedTypeAndLevel() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // An RSSI of -40 and a signal level of 100 percent make the Wi-Fi level come out as the
        // top value, SIGNAL_STRENGTH_31.
        shadowOf(wifi).setConnectionInfo(WifiInfo.Builder().setRssi(-40).build())
        ShadowWifiManager.setSignalLevelInPercent(1f)
        val types = ArrayList<NetworkType>()
        val levels = ArrayList<NetworkLevel32>()
        val heard = ArrayList<Pair<NetworkType, NetworkLevel32>>()
        // init takes the application, then the type callback, then the level callback. The !! is
        // there because init returns null when its preconditions fail.
        val manager = NetworkStateManager.init(app, { types.add(it) }, { levels.add(it) })!!
        // The listener is registered under the key "test", which delListener uses later to remove
        // it.
        manager.addListener("test", object : OnNetworkStateChangedListener {
            override fun onChanged(networkType: NetworkType, networkLevel: NetworkLevel32) {
                heard.add(networkType to networkLevel)
            }
        })

        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals(NetworkType.WIFI, types.last())
        assertEquals(NetworkLevel32.SIGNAL_STRENGTH_31, levels.last())
        assertEquals(NetworkType.WIFI to NetworkLevel32.SIGNAL_STRENGTH_31, heard.last())
        assertEquals(NetworkType.WIFI, manager.getNetworkType())

        connect(null)
        assertEquals(NetworkType.DISCONNECT, types.last())
        assertEquals(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN, levels.last())

        // a removed listener hears nothing more
        manager.delListener("test")
        val heardBefore = heard.size
        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals(NetworkType.WIFI, types.last())
        assertEquals(heardBefore, heard.size)
        // deInit comes before the second init so the first manager's callbacks are detached.
        manager.deInit()

        // init again after deInit: only the new callbacks hear the next change
        val typesBefore = types.size
        val again = ArrayList<NetworkType>()
        val second = NetworkStateManager.init(app, { again.add(it) }, {})!!
        connect(null)
        assertEquals(NetworkType.DISCONNECT, again.last())
        // The first type list does not grow, so after deInit the old callbacks no longer hear
        // broadcasts.
        assertEquals(typesBefore, types.size)
        second.deInit()
    }

    @Test
    @Config(application = StoreOwnerApplication::class)
    fun signalTextWithAnotherTenthPartGivesTheLevel() {
        val app = RuntimeEnvironment.getApplication()
        val levels = ArrayList<NetworkLevel32>()
        val manager = NetworkStateManager.init(app, {}, { levels.add(it) })!!
        // An LTE network type sends the mobile connection down the path that reads the signal
        // strength text.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        connect(ConnectivityManager.TYPE_MOBILE)
        // a vendor's text with one more field before the GSM part: the tenth word is "ber=..."
        val signal = object : SignalStrength() {
            // Inserts one extra word before the GSM fields, which moves every later word one place
            // to the right.
            override fun toString() = super.toString().replaceFirst(",mGsm=", " miuiLevel=0,mGsm=")
        }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSignalStrength(signal)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NetworkLevel32.SIGNAL_STRENGTH_00, levels.last())
        manager.deInit()
    }

    @Test
    fun aQuickChangeBackFromAnotherThreadIsKept() {
        // The view model is used directly, without the manager.
        val vm = NetworkStateViewModel()
        Thread {
            vm.setCurrentType(NetworkType.WIFI)
            vm.setCurrentType(NetworkType.UNKNOWN)
            vm.setCurrentLevel(NetworkLevel32.SIGNAL_STRENGTH_31)
            vm.setCurrentLevel(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
        }.apply { start(); join() }
        // The setters run on a worker thread, and their values become readable only after the main
        // looper runs. The last value set must win even though a different value was set just
        // before it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NetworkType.UNKNOWN, vm.currentType.value)
        assertEquals(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN, vm.currentLevel.value)
    }

    @Test
    fun initNeedsAViewModelStoreOwnerApplication() {
        // A plain Application is not a ViewModelStoreOwner, so init gives null instead of
        // throwing.
        assertNull(NetworkStateManager.init(Application(), {}, {}))
    }
}
