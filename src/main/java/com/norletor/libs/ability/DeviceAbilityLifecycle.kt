package com.norletor.libs.ability

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent

/**
 * 硬件能力生命周期监听
 */
interface DeviceAbilityLifecycle {
    /**
     * [Activity]#onCreate
     */
    fun onCreate(activity: Activity)

    /**
     * [Activity]#onNewIntent
     */
    fun onNewIntent(intent: Intent)

    /**
     * [Activity]#onResume
     */
    fun onResume(activity: Activity)

    /**
     * [Activity]#onPause
     */
    fun onPause(activity: Activity)

    /**
     * [Activity]#onDestroy
     */
    fun onDestroy(activity: Activity)

    /**
     * [Activity]#dispatchKeyEvent
     */
    fun dispatchKeyEvent(event: KeyEvent)
}
