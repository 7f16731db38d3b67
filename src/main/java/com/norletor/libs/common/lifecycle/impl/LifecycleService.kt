/*
 * Base AndroidX lifecycle service that attaches a logging ServiceObserver once super.onCreate has
 * returned.
 */
package com.norletor.libs.common.lifecycle.impl

import com.norletor.libs.common.lifecycle.ServiceObserver

abstract class LifecycleService : androidx.lifecycle.LifecycleService() {
    override fun onCreate() {
        super.onCreate()
        lifecycle.addObserver(ServiceObserver())
    }
}
