/*
 * Logs each of the six lifecycle events of whatever owner it is attached to, after the default
 * no-op super method. It keeps no state and has no other effect.
 */
package com.norletor.libs.common.lifecycle

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ActivityObserver : DefaultLifecycleObserver {
    /**
     * The class is final, so this is always this class's fully qualified name, and every instance
     * logs under the same tag whichever activity it observes.
     */
    private val TAG = this::class.java.name
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Log.d(TAG, "Lifecycle.Event.ON_CREATE")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.d(TAG, "Lifecycle.Event.ON_START")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Log.d(TAG, "Lifecycle.Event.ON_RESUME")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Log.d(TAG, "Lifecycle.Event.ON_PAUSE")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d(TAG, "Lifecycle.Event.ON_STOP")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Log.d(TAG, "Lifecycle.Event.ON_DESTROY")
    }
}
