/*
 * Wraps an ad request so it can be posted as a BaseEvent.
 */
package com.norletor.ads.pangle.model

import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.libs.common.eventbus.BaseEvent

data class ADEvent(val adLoadData: ADLoadData) : BaseEvent()
