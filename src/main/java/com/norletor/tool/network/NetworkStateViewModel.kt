package com.norletor.tool.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the latest level and type for observers; both start as unknown.
 */
class NetworkStateViewModel : ViewModel() {

    // 信号等级
    private val _currentLevel = MutableLiveData(NetworkLevel32.SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
    val currentLevel: LiveData<NetworkLevel32> = _currentLevel

    fun setCurrentLevel(level: NetworkLevel32) {
        // Skips values equal to the current one so observers are not notified twice. The check
        // reads the value already set, so a postValue still pending is not seen and two quick
        // identical posts can both go through.
        if (level == _currentLevel.value) return
        _currentLevel.postValue(level)
    }

    // 网络类型
    private val _currentType = MutableLiveData(NetworkType.UNKNOWN)
    val currentType: LiveData<NetworkType> = _currentType

    fun setCurrentType(type: NetworkType) {
        // Same duplicate check as for the level, with the same timing of postValue.
        if (type == _currentType.value) return
        _currentType.postValue(type)
    }
}
