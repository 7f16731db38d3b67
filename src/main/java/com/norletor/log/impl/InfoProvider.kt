package com.norletor.log.impl

/**
 * 相关信息提供者
 */
interface InfoProvider {
    /**
     * 提供设备号
     */
    fun provideDeviceNumber(): String

    /**
     * 提供前端版本号
     */
    fun provideFrontendVersion(): String?
}
