package com.norletor.log

/**
 * 代表日志输出器
 *
 */
interface LogPrinter {
    /**
     * 处理-V-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogVPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-D-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogDPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-I-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogIPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-W-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogWPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-E-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogEPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-E-日志
     *
     * @param tag tag
     * @param throwable 异常
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogEPrint(
        tag: String, throwable: Throwable, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-S-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogSPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-F-日志
     *
     * @param tag tag
     * @param message message
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogFPrint(
        tag: String, message: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean

    /**
     * 处理-J-日志
     *
     * @param tag tag
     * @param json json
     * @param split 是否拆分
     * @param byteCountPerLine 每行字节数
     * @param lineCountPerUnit 每单元行数
     * @return 是否拦截处理以避免日志框架进行处理
     */
    fun onLogJPrint(
        tag: String, json: String, split: Boolean, byteCountPerLine: Int, lineCountPerUnit: Int
    ): Boolean
}
