package com.norletor.tool.network

/**
 * 网络状态改变时间监听者
 */
interface OnNetworkStateChangedListener {
    /**
     * 当网络状态发生变化时，执行此方法
     *
     * @param networkType  当前的网络类型
     * @param networkLevel 当前的网络等级
     */
    fun onChanged(networkType: NetworkType, networkLevel: NetworkLevel32)
}
