package com.norletor.log.header

import com.norletor.log.constants.LogBufferHolder
import com.norletor.log.def.LogLevel

/**
 * Builds the one-line header written before each log entry. The header goes through the same
 * format path as the message, so it holds no raw '%'.
 */
object HeaderProvider {

    /**
     * Example: I/info, args "start", device "unknown" and no frontend version give "[I/info]
     * [start] [device unknown] [app <version> <time>]".
     */
    fun provideHeader(
        logLevel: LogLevel,
        deviceNumber: String,
        frontendVersion: String?,
        appVersion: String,
        assembleTime: String,
        args: String
    ): String = synchronized(LogBufferHolder.logBuffer) {
        // The buffer is shared, so it is cleared and read only while the lock is held, and the
        // string is taken before the lock is released.
        LogBufferHolder.logBuffer.setLength(0)
        LogBufferHolder.logBuffer
            .append(provideHeaderSimple(logLevel, args))
            .append(" [device ").append(deviceNumber).append(']')
            // The frontend version is left out until the front end has reported one.
            .append(if (frontendVersion == null) "" else " [frontend $frontendVersion]")
            .append(" [app ").append(appVersion).append(' ').append(assembleTime).append(']')
            .toString()
            .replace("%", "%%")
    }

    /**
     * Doubling '%' keeps a percent literal when the header is later used as a format string.
     */
    fun provideHeaderSimple(logLevel: LogLevel, args: String): String =
        "[${logLevel.tag}/${logLevel.description}] [$args]".replace("%", "%%")
}
