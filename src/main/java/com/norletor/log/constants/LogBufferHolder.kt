/*
 * Keeps one shared StringBuffer, whose appends are synchronized, in a singleton object.
 */
package com.norletor.log.constants

object LogBufferHolder {
    val logBuffer = StringBuffer()
}
