/*
 * Lists three ad kinds. type repeats the constant name and is sent as the key in play responses,
 * as the banner view does.
 */
package com.norletor.ads.pangle.data

enum class ADType(val type: String, val description: String) {
    InsertScreen("InsertScreen", "插屏广告"),
    RewardVideo("RewardVideo", "激励视频广告"),
    BannerView("BannerView", "浮动banner广告"),
}
