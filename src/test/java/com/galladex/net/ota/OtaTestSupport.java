package com.galladex.net.ota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.galladex.net.server.VersionServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.robolectric.Robolectric;

/** Test helpers: one version server for the run (its folder refilled per test), FileDownloader, loopers. */
public final class OtaTestSupport {
    private static File folder;
    private static VersionServer server;

    /** Serves exactly these files (name, bytes, name, bytes...); returns the server's URL. */
    public static String serve(Object... namesAndBytes) throws IOException {
        // One server serves the whole run; later calls only refill its folder.
        if (server == null) {
            folder = Files.createTempDirectory("apks").toFile();
            // Port 0 lets the system pick a free port.
            server = VersionServer.start(folder, 0);
            // The app reads this property at its first version check, so serve must run before
            // that check.
            System.setProperty("clive.url", server.url());
        }
        // listFiles returns null if the folder cannot be listed, and that counts as empty.
        File[] old = folder.listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        // Arguments alternate name and bytes. An odd count or a wrong type throws, and serve()
        // with none leaves the folder empty.
        for (int i = 0; i < namesAndBytes.length; i += 2) {
            Files.write(new File(folder, (String) namesAndBytes[i]).toPath(), (byte[]) namesAndBytes[i + 1]);
        }
        return server.url();
    }

    /**
     * Under Robolectric no service really starts: create FileDownloader's service here and hand
     * its binder to the bindService call FileDownloader makes (the app's start has set FileDownloader
     * up). FileDownloader keeps static connections whose threads Robolectric ends after each test:
     * {@link #disconnectFileDownloader()} unbinds after each test.
     */
    public static void connectFileDownloader(Application app) {
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.buildService(type).create().get().onBind(new Intent(app, type));
        // Robolectric answers a bindService call to this component with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
        // Here the service shares the app's process, and creating it took the app side's receiver of
        // download messages (in its own :filedownloader process it would have its own): give it back.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    public static void disconnectFileDownloader() {
        FileDownloader.getImpl().unBindService();
    }

    /** Runs the main looper until done holds (downloads run on FileDownloader's threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait gives up after 20 s with an AssertionError.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // FileDownloader hands its callbacks to the main thread as delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The sleep gives FileDownloader's own threads real time to run between the looper
            // steps.
            Thread.sleep(20);
        }
        // One last pass runs whatever was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runBlocking for a suspend call made from Java. */
    public static <T> T await(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block)
            throws InterruptedException {
        // This blocks the calling thread until the suspend call returns; c is the continuation
        // Kotlin passes in.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }
}
