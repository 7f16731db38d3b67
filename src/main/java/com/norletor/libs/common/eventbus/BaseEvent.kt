package com.norletor.libs.common.eventbus

/**
 * 基类事件
 */
open class BaseEvent
