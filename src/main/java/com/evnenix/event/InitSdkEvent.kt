/*
 * Event object, carrying a message of any type, that SplashActivity posts after the user agrees to
 * the privacy terms.
 */
package com.evnenix.event

import com.norletor.libs.common.eventbus.BaseEvent

data class InitSdkEvent<T>(val message: T) : BaseEvent()
