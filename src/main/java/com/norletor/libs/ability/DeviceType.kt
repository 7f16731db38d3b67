/*
 * Kinds of hardware ability, each with a Chinese and an English name; toString returns the Chinese
 * name, which DataSource uses in its labels.
 */
package com.norletor.libs.ability

enum class DeviceType(private val cn: String, private val en: String) {
    /**
     * 射频
     */
    射频("射频", "RF"),

    /**
     * 近场
     */
    近场("近场", "NFC"),

    /**
     * 打印
     */
    打印("打印", "Printer"),

    /**
     * 摄像
     */
    摄像("摄像", "Camera"),

    /**
     * 红外
     */
    红外("红外", "Infrared"),

    /**
     * 反扫二维码
     */
    反扫("反扫", "ReverseScanner");

    override fun toString(): String {
        return cn
    }
}
