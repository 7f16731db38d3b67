package com.norletor.iot.link.example

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.galladex.net.server.VersionServer
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Test helpers: the download host on 127.0.0.1, FileDownloader's service, the main looper.
 * FileDownloader keeps static state that a second test of the same JVM cannot use: one download
 * test per class.
 */
object IotLinkTestSupport {
    private val folder: File by lazy { Files.createTempDirectory("ota").toFile() }
    private val server: VersionServer by lazy { VersionServer.start(folder, 0) }

    /** Serves bytes as /apk/<name>; returns the URL. */
    fun serve(name: String, bytes: ByteArray): String {
        File(folder, name).writeBytes(bytes)
        return "${server.url()}/apk/$name"
    }

    /** Under Robolectric no service starts by itself: hand FileDownloader's binder over. */
    fun connectFileDownloader() {
        val app = RuntimeEnvironment.getApplication()
        val type = FileDownloadService.SeparateProcessService::class.java
        val binder = Robolectric.buildService(type).create().get().onBind(Intent(app, type))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, type), binder)
    }

    /** Runs the main looper until done holds (downloads run on FileDownloader's threads). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // FileDownloader posts some callbacks with a delay: let the looper's clock move on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
