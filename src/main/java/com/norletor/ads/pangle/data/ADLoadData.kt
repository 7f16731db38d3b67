/*
 * Holds one ad request: the slot code id, the ad kind, and extra parameters that default to empty.
 */
package com.norletor.ads.pangle.data

data class ADLoadData(
    var adCodeId: String,
    var adType: ADType,
    var adParams: Map<String, Any> = mapOf(),
)
