/*
 * Pairs each distribution channel with a numeric code and a lowercase name string.
 */
package com.galladex.net.bean

enum class EnumChannel(val channelCode:Int,val channelName:String) {
    COMMON(0,"common"),
    HUAWEI(1,"huawei"),
    XIAOMI(2,"xiaomi"),
    HONOR(3,"honor"),
    OPPO(4,"oppo"),
    VIVO(5,"vivo"),
    YINGYONGBAO(6,"yingyongbao");
}
