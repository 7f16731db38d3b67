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

    // The last level asked for, including one whose postValue is still pending.
    var requestedLevel = _currentLevel.value
        private set

    @Synchronized
    fun setCurrentLevel(level: NetworkLevel32) {
        // Skips values equal to the last one asked for so observers are not notified twice. The
        // check includes a postValue still pending, so a quick change back is posted too.
        if (level == requestedLevel) return
        requestedLevel = level
        _currentLevel.postValue(level)
    }

    // 网络类型
    private val _currentType = MutableLiveData(NetworkType.UNKNOWN)
    val currentType: LiveData<NetworkType> = _currentType

    private var requestedType = _currentType.value

    @Synchronized
    fun setCurrentType(type: NetworkType) {
        // Same duplicate check as for the level, against the last type asked for.
        if (type == requestedType) return
        requestedType = type
        _currentType.postValue(type)
    }
}
