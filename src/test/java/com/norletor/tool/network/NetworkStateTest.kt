package com.norletor.tool.network

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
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
        private val store = ViewModelStore()
        override fun getViewModelStore(): ViewModelStore = store
    }

    private fun connect(type: Int?) {
        val app = RuntimeEnvironment.getApplication()
        val info = type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        }
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(info)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @Config(application = StoreOwnerApplication::class)
    fun broadcastsChangeTheReportedTypeAndLevel() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(WifiInfo.Builder().setRssi(-40).build())
        ShadowWifiManager.setSignalLevelInPercent(1f)
        val types = ArrayList<NetworkType>()
        val levels = ArrayList<NetworkLevel32>()
        val heard = ArrayList<Pair<NetworkType, NetworkLevel32>>()
        val manager = NetworkStateManager.init(app, { types.add(it) }, { levels.add(it) })!!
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
        manager.deInit()
    }

    @Test
    fun initNeedsAViewModelStoreOwnerApplication() {
        assertNull(NetworkStateManager.init(Application(), {}, {}))
    }
}
