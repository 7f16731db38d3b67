package com.norletor.log

/**
 * 用于加强日志打印的回调以分隔符分隔单个长文本日志或长json日志
 *
 */
interface SplitCallback {
    /**
     * 进行单个长文本日志的分割打印
     *
     * @param arraySize 分割出的表达同一个语义的多行日志数组元素个数
     * @param index 当前打印的元素在分割出的多行日志数组中的位置
     * @param splitLog 分割出来的其中一行
     */
    fun onLogSplitPrint(arraySize: Int, index: Int, splitLog: String)

    /**
     * 分割打印结束后的尾部打印
     *
     */
    fun onLogFooterStubPrint()
}
