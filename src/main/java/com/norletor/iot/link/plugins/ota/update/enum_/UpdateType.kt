/*
 * Kinds of update target, each pairing a hyphenated string type id with a human-readable
 * description.
 */
package com.norletor.iot.link.plugins.ota.update.enum_

enum class UpdateType(val type: String, val description: String) {
    FIRMWARE_ANDROID("firmware-android", "Android 主板固件"),
    FIRMWARE_CONTROLLER("firmware-controller", "控制板固件"),
    REACT_NATIVE_BUNDLE("react-native-bundle", "React Native Bundle"),
    APK("apk", "Android Package"),
    TBSCORE("tbscore", "Tencent X5 Tbs Core")
}
