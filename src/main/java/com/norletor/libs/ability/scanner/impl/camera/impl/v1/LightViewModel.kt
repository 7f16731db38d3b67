/*
 * Holds the torch on/off flag, starting false and exposed read-only as on; toggle flips it, off
 * forces it false, and each change notifies observers.
 */
package com.norletor.libs.ability.scanner.impl.camera.impl.v1

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

@Deprecated(message = "Use CameraX instead")
internal class LightViewModel : ViewModel() {

    private val onInner = MutableLiveData(false)
    val on: LiveData<Boolean> = onInner

    fun toggle() {
        onInner.value?.let {
            onInner.value = !it
        }
    }

    fun off() {
        onInner.value = false
    }
}
