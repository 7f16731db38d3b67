/*
 * Lists the events that native code emits to React Native, each pairing its name string with a
 * description.
 */
package com.norletor.rn.sendevent

/**
 * rn前端发送的EventEmitter名称注册，标识对应自定义消息的不同用途
 */
enum class SendEvent(val event: String, val description: String) {

    AndroidLogEvent("AndroidLogEvent", "日志打印事件"),
    DiagnosticEvent("DiagnosticEvent", "检测事件"),
    NativeMessageEvent("NativeMessageEvent", "原生消息推送相关"),
    NativeCameraScannerResultEvent("NativeCameraScannerResultEvent", "原生扫码结果相关"),
    ADPlayEvent("ADPlayEvent", "广告播放事件");


    /**
     * Formats as [event: description], so ADPlayEvent prints "[ADPlayEvent: 广告播放事件]" rather than
     * the bare constant name.
     */
    override fun toString(): String {
        return "[${event}: ${description}]"
    }
}
