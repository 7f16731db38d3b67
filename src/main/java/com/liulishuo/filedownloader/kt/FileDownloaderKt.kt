/*
 * Sets up the FileDownloader singleton with an id generator that keys each task on the URL without
 * its query string, plus the target path, and then sets the library's log flag. Both id callbacks
 * go through generateId, so an old id passed to transOldId is dropped and computed again. The
 * library's default id is worked out only so the log can show it beside the custom one.
 */
package com.liulishuo.filedownloader.kt

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.DefaultIdGenerator
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.norletor.standard.log.LogDelegate

object FileDownloaderKt {

    private const val TAG = "filedownloader"

    fun init(application: Application, enableLog: Boolean) {
        FileDownloader.setupOnApplicationOnCreate(application).idGenerator(object : FileDownloadHelper.IdGenerator {
            override fun transOldId(
                oldId: Int,
                url: String?,
                path: String?,
                pathAsDirectory: Boolean
            ): Int {
                // oldId is ignored: a migrated task gets the same id that a new task with this url
                // and path would get.
                return generateId(url, path, pathAsDirectory)
            }

            override fun generateId(
                url: String?,
                path: String?,
                pathAsDirectory: Boolean
            ): Int {
                // This value is used only in the debug log below and never in the returned id.
                val defaultId = DefaultIdGenerator().generateId(url, path, pathAsDirectory)

                // the query part of the url is ignored, so the same file keeps the same id
                val urlForId: String?
                val id = if (url != null && url.contains("?")) {
                    urlForId = url.split("?")[0]
                    if (pathAsDirectory) {
                        FileDownloadUtils.md5(
                            FileDownloadUtils.formatString(
                                "%sp%s@dir",
                                urlForId,
                                path
                            )
                        ).hashCode()
                    } else {
                        FileDownloadUtils.md5(
                            FileDownloadUtils.formatString(
                                "%sp%s",
                                urlForId,
                                path
                            )
                        ).hashCode()
                    }
                } else if (pathAsDirectory) {
                    urlForId = url
                    FileDownloadUtils.md5(
                        FileDownloadUtils.formatString(
                            "%sp%s@dir",
                            urlForId,
                            path
                        )
                    ).hashCode()
                } else {
                    urlForId = url
                    // hashCode folds the md5 hex string into an Int, which may be negative.
                    FileDownloadUtils.md5(
                        FileDownloadUtils.formatString(
                            "%sp%s",
                            urlForId,
                            path
                        )
                    ).hashCode()
                }
                // trimMargin("#") strips each line up to and including the '#', so the logged
                // block is left-aligned.
                LogDelegate.d(
                    TAG, """
                    #
                    #url for id generator = $urlForId
                    #id                   = $id
                    #default id           = $defaultId
                    #
                """.trimMargin("#")
                )
                return id
            }
        }).commit()
        // The log flag is set only after commit(), so logging from the setup itself follows the
        // previous value.
        FileDownloadLog.NEED_LOG = enableLog
    }
}
