package com.norletor.libs.common.eventbus

/**
 * 用于解决activity间通信
 */
data class ActivityEvent<T>(val message: T) : BaseEvent()
