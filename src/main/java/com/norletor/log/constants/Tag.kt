/*
 * Defines constant log tags: a general default tag and a default tag for serial logs.
 */
package com.norletor.log.constants

object Tag {
    const val DEFAULT = "GallaDex"
    const val DEFAULT_SERIAL = "串口日志"
}
