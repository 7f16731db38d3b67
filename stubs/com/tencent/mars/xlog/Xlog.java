/*
 * Working replacement for Tencent Mars xlog's appender (the library and its native code are not
 * served): the members WXLog calls. appenderOpen names the log folder and file prefix; each line is
 * appended, as plain text, to <logDir>/<prefix>_<yyyyMMdd>.xlog (one file a day, as the log module
 * asks; there is no size limit). Async mode writes on one background thread, sync mode at once;
 * appenderFlush(true) waits until every line is on disk. Files older than the max alive time are
 * deleted when the appender opens.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Xlog {
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
    private static final String LEVELS = "VDIWEF";

    private static boolean consoleLogOpen;
    private static long maxAliveSeconds = 10 * 24 * 60 * 60L;
    private static int level;
    private static int mode = AppednerModeSync;
    private static String logDir;
    private static String namePrefix;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /**
     * Ignored in this stub, so files never split by size, unlike Mars xlog.
     */
    public static void setMaxFileSize(long size) {
    }

    public static void setMaxAliveTime(long seconds) {
        maxAliveSeconds = seconds;
    }

    /**
     * cacheDir, cacheDays and pubKey are ignored here; Mars xlog uses pubKey to encrypt what it
     * writes.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.level = level;
        Xlog.mode = mode;
        Xlog.logDir = logDir;
        Xlog.namePrefix = namePrefix;
        new File(logDir).mkdirs();
        File[] old = new File(logDir).listFiles();
        long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000;
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].isFile() && old[i].lastModified() < oldest) {
                old[i].delete();
            }
        }
    }

    void write(int lineLevel, String tag, String msg) {
        if (lineLevel < level || logDir == null) {
            return;
        }
        if (consoleLogOpen) {
            android.util.Log.println(Math.min(lineLevel + 2, 7), tag, String.valueOf(msg));
        }
        Date now = new Date();
        String line = "[" + LEVELS.charAt(lineLevel) + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                + tag + "] " + msg + "\n";
        if (mode == AppednerModeAsync) {
            writer.execute(() -> append(now, line));
        } else {
            append(now, line);
        }
    }

    private static synchronized void append(Date day, String line) {
        File file = new File(logDir + "/" + namePrefix + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(day) + ".xlog");
        try (Writer out = new FileWriter(file, true)) {
            out.write(line);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed: " + file, e);
        }
    }

    public void appenderFlush(boolean isSync) {
        if (isSync) {
            try {
                writer.submit(() -> { }).get();
            } catch (Exception ignored) {
                // the writer was closed: nothing is pending
            }
        }
    }

    public void appenderClose() {
        appenderFlush(true);
        writer.shutdown();
        logDir = null;
    }
}
