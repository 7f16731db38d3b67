/*
 * Callbacks that UpdateService forwards for each download event, with byte counts widened to Long
 * and the final file path.
 */
package com.norletor.iot.link.plugins.ota.update

interface UpdateServiceInterfaceProxy {
    fun pending(sofarBytes: Long, totalBytes: Long)

    fun paused(sofarBytes: Long, totalBytes: Long)

    fun progress(sofarBytes: Long, totalBytes: Long)

    fun completed(localFilePath: String)

    fun connected(eTag: String?, isContinue: Boolean, sofarBytes: Long, totalBytes: Long)

    fun warn()

    fun error(e: Throwable)
}
