/*
 * Relays process lifecycle events to a list of FullLifecycleObserver instances and logs each
 * event. For create, start and resume it runs super, then the observers, then the log. For pause,
 * stop and destroy it runs the log, the observers and super in the opposite order, mirroring
 * setup.
 */
package com.norletor.libs.common.lifecycle

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ApplicationObserver : DefaultLifecycleObserver {
    companion object {
        private const val TAG = "app"
    }

    /**
     * Kept in insertion order with no removal or duplicate check. An observer added twice is
     * called twice per event, and one added late misses earlier events.
     */
    private val lifecycleObserverList = arrayListOf<FullLifecycleObserver>()

    fun addAppLifecycleObserver(lifecycleObserver: FullLifecycleObserver) {
        lifecycleObserverList.add(lifecycleObserver)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observers run in the order they were registered.
        lifecycleObserverList.forEach {
            it.onCreate()
        }
        Log.d(TAG, "Lifecycle.Event.ON_CREATE")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lifecycleObserverList.forEach {
            it.onStart()
        }
        Log.d(TAG, "Lifecycle.Event.ON_START")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lifecycleObserverList.forEach {
            it.onResume()
        }
        Log.d(TAG, "Lifecycle.Event.ON_RESUME")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.d(TAG, "Lifecycle.Event.ON_PAUSE")
        lifecycleObserverList.forEach {
            it.onPause()
        }
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d(TAG, "Lifecycle.Event.ON_STOP")
        lifecycleObserverList.forEach {
            it.onStop()
        }
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "Lifecycle.Event.ON_DESTROY")
        lifecycleObserverList.forEach {
            it.onDestroy()
        }
        super.onDestroy(owner)
    }
}
