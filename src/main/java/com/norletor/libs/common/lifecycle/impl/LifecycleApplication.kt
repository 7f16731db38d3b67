/*
 * Makes the application expose the process-wide lifecycle and feeds it into one lazily created
 * ApplicationObserver, through which subclasses register FullLifecycleObserver callbacks.
 */
package com.norletor.libs.common.lifecycle.impl

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.norletor.libs.common.lifecycle.ApplicationObserver
import com.norletor.libs.common.lifecycle.FullLifecycleObserver

abstract class LifecycleApplication : Application(), LifecycleOwner {
    private val applicationObserver: ApplicationObserver by lazy {
        ApplicationObserver()
    }

    final override fun getLifecycle(): Lifecycle {
        return ProcessLifecycleOwner.get().lifecycle
    }

    fun addAppLifecycleObserver(lifecycleObserver: FullLifecycleObserver) {
        applicationObserver.addAppLifecycleObserver(lifecycleObserver)
    }

    override fun onCreate() {
        super.onCreate()
        // addObserver brings the observer up to the current process state, so callbacks registered
        // before this line also receive those catch-up events.
        lifecycle.addObserver(applicationObserver)
    }
}
