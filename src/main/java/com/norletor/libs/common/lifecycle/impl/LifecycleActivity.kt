/*
 * Base activity that attaches a new logging ActivityObserver to its own lifecycle in each
 * onCreate, after the superclass has run.
 */
package com.norletor.libs.common.lifecycle.impl

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norletor.libs.common.lifecycle.ActivityObserver

abstract class LifecycleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(ActivityObserver())
    }
}
