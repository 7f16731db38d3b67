/*
 * Lists device brands used to label data sources; toString returns the Chinese label, which
 * DataSource joins into its text.
 */
package com.norletor.libs.ability

/**
 * 品牌
 */
enum class Brand(private val brand: String) {
    /**
     * 商米公司的盒子型号
     */
    商米("商米"),

    /**
     * 美团公司的盒子型号
     */
    美团("美团"),

    /**
     * 佳博
     */
    佳博("佳博"),

    /**
     * 驰腾
     */
    驰腾("驰腾"),

    /**
     * 盈达
     */
    盈达("盈达"),

    /**
     * 手机
     */
    手机("手机"),

    /**
     * 其它
     */
    其它("其它");

    override fun toString(): String {
        return brand
    }
}
