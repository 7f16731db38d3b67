/*
 * Gives an IntentService a lifecycle by reporting each service callback to a
 * ServiceLifecycleDispatcher before the matching super call, then attaches a logging
 * ServiceObserver. Subclasses do their work in onHandleNonNullIntent.
 */
package com.norletor.libs.common.lifecycle.impl

import android.app.IntentService
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import com.norletor.libs.common.lifecycle.ServiceObserver

abstract class LifecycleIntentService(name: String) : IntentService(name), LifecycleOwner {
    private val mDispatcher: ServiceLifecycleDispatcher by lazy {
        ServiceLifecycleDispatcher(this)
    }

    /**
     * Final so the null check cannot be bypassed. A null intent is dropped without reaching the
     * subclass.
     */
    final override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            onHandleNonNullIntent(intent)
        }
    }

    protected open fun onHandleNonNullIntent(intent: Intent) {
    }

    override fun onCreate() {
        mDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
        lifecycle.addObserver(ServiceObserver())
    }

    /**
     * Reports the bind to the dispatcher yet returns null, so no client gets a binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        mDispatcher.onServicePreSuperOnBind()
        return null
    }

    override fun onStart(intent: Intent?, startId: Int) {
        mDispatcher.onServicePreSuperOnStart()
        super.onStart(intent, startId)
    }

    /**
     * IntentService.onStartCommand calls onStart, so the dispatcher is still notified on each
     * start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        mDispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    override fun getLifecycle(): Lifecycle {
        return mDispatcher.getLifecycle()
    }
}
