/*
 * Wraps the default EventBus instance: subscribers register and unregister through it, and any
 * BaseEvent subclass, such as ActivityEvent, is posted either normally or sticky. EventBus throws
 * on register if the subscriber has no @Subscribe method.
 */
package com.norletor.libs.common.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    /**
     * 只在事件发布后接收事件，之前接收不到这个事件
     */
    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    /**
     * 解除绑定
     */
    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    /**
     * 发布事件
     */
    fun postEvent(event: BaseEvent) {
        EventBus.getDefault().post(event)
    }

    /**
     * 发布粘性事件
     * 在事件发布之后，EventBus 仍然会存储该事件（内部保存有一个事件缓存的 Map）
     * 在这之后再注册的接收者依然可以接收到该事件
     */
    fun postSticky(event: BaseEvent) {
        EventBus.getDefault().postSticky(event)
    }
}
