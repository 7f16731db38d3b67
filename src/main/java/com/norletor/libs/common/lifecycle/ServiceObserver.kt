/*
 * Logs every lifecycle event of the owner it observes under one fixed tag, after the default super
 * call, and has no other effect.
 */
package com.norletor.libs.common.lifecycle

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ServiceObserver : DefaultLifecycleObserver {
	private companion object {
		/**
		 * A constant rather than derived from the class, and shared by every service that
		 * registers this observer, so the tag alone does not show which service logged.
		 */
		private const val TAG = "lifecycle-service"
	}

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
