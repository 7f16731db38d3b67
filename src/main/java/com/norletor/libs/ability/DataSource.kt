/*
 * Enumerates each supported hardware data source as a mix of access mode, device type, brand and
 * an optional model. toString joins the parts' own labels with hyphens: brand first, then the
 * model when present, then access and device.
 */
package com.norletor.libs.ability

/**
 * 数据来源<br/>
 * [access]+[device]+[brand]+[model]
 */
enum class DataSource(private val access: AccessMode, private val device: DeviceType, private val brand: Brand, private val model: String = "") {
    外置_射频_其它____(AccessMode.外置, DeviceType.射频, Brand.其它),
    内置_近场_商米_V2S(AccessMode.内置, DeviceType.近场, Brand.商米, "V2s"),
    内置_近场_手机____(AccessMode.内置, DeviceType.近场, Brand.手机),
    外置_打印_佳博____(AccessMode.外置, DeviceType.打印, Brand.佳博),
    内置_打印_商米_V2S(AccessMode.内置, DeviceType.打印, Brand.商米, "V2s"),
    外置_打印_商米____(AccessMode.外置, DeviceType.打印, Brand.商米),
    内置_打印_商米_T2_(AccessMode.内置, DeviceType.打印, Brand.商米, "T2"),
    内置_打印_美团____(AccessMode.内置, DeviceType.打印, Brand.美团),
    内置_摄像_商米_V2S(AccessMode.内置, DeviceType.摄像, Brand.商米, "V2s"),
    内置_摄像_手机____(AccessMode.内置, DeviceType.摄像, Brand.手机),
    外置_红外_商米____(AccessMode.外置, DeviceType.红外, Brand.商米),
    内置_红外_商米_V2S(AccessMode.内置, DeviceType.红外, Brand.商米, "V2s"),
    内置_红外_驰腾_PDA(AccessMode.内置, DeviceType.红外, Brand.驰腾, "PDA"),
    内置_红外_盈达_PDA(AccessMode.内置, DeviceType.红外, Brand.盈达, "PDA"),
    内置_反扫_其它____(AccessMode.内置, DeviceType.反扫, Brand.其它),
    外置_反扫_美团____(AccessMode.外置, DeviceType.反扫, Brand.美团);

    override fun toString(): String {
        // An empty model is the default and drops that segment, so 外置_射频_其它____ prints 其它-外置-射频,
        // while 内置_近场_商米_V2S prints 商米-V2s-内置-近场.
        return if (model.isEmpty()) {
            "$brand-$access-$device"
        } else {
            "$brand-$model-$access-$device"
        }
    }
}
