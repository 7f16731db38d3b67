/*
 * Holds the torch on/off state as LiveData that starts false; toggle flips it and off forces it to
 * false.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.hw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 探照灯状态
 * **/
class LightViewModel: ViewModel() {

    private val onInner = MutableLiveData(false)

    val on: LiveData<Boolean> = onInner

    fun toggle() {
        onInner.value?.let { onInner.value = !it }
    }

    fun off() { onInner.value = false }
}
