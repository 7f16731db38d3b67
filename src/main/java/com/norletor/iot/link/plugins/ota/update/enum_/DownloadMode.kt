/*
 * Foreground or background download, each with its lowercase string value.
 */
package com.norletor.iot.link.plugins.ota.update.enum_

enum class DownloadMode(val mode: String) {
    FOREGROUND("foreground"),
    BACKGROUND("background")
}
