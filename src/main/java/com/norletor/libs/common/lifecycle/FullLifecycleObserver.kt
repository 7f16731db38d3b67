package com.norletor.libs.common.lifecycle

/**
 * The six lifecycle callbacks, without an owner, that ApplicationObserver forwards.
 */
interface FullLifecycleObserver {
    /**
     * No owner is passed, so one observer cannot tell its sources apart.
     */
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
