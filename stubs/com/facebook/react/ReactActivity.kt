// Stand-in for React Native's ReactActivity: an AppCompatActivity that, when it starts, has the
// application's ReactNativeHost (found through getApplicationContext()) create the React context,
// and hands a permission result to the listener that asked for it. There is no JavaScript side:
// the main component is only named.
package com.facebook.react

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.modules.core.PermissionListener

abstract class ReactActivity : AppCompatActivity() {

    private var permissionListener: PermissionListener? = null

    protected open fun getMainComponentName(): String? = null

    protected val reactNativeHost: ReactNativeHost
        get() = (applicationContext as ReactApplication).reactNativeHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reactNativeHost.reactInstanceManager.createReactContextInBackground()
        Log.d("ReactActivity", "main component: ${getMainComponentName()}")
    }

    /**
     * This stub has no onPause, so the host is never paused; React Native calls onHostPause there.
     */
    override fun onResume() {
        super.onResume()
        reactNativeHost.reactInstanceManager.onHostResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        reactNativeHost.reactInstanceManager.onHostDestroy(this)
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        permissionListener = listener
        requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // As in React Native, the listener is kept until it says it has handled a result.
        if (permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) {
            permissionListener = null
        }
    }
}
