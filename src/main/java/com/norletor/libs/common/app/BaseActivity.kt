package com.norletor.libs.common.app

import com.norletor.libs.common.lifecycle.impl.LifecycleActivity

/**
 * The app's screens' base: an AppCompatActivity whose lifecycle is observed (LifecycleActivity).
 */
open class BaseActivity : LifecycleActivity()
