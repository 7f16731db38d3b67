/*
 * Wraps update data in a single value so it can be passed around as one event.
 */
package com.galladex.net.ota

import com.norletor.iot.link.plugins.ota.update.UpdateData

data class OtaEvent(val updateData: UpdateData)
