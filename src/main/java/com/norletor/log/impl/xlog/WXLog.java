/*
 * Configures and drives the Mars xlog native logger. Callers set options through the chained
 * setters, usually on the shared getWXLog instance, then call init, which needs a root path,
 * creates the mmap cache and log directories under it, prints the configuration, applies the
 * options to Xlog, opens the appender and installs an Xlog as the log implementation. mmapToFile
 * flushes buffered entries, and deInit flushes and then closes the appender.
 */
package com.norletor.log.impl.xlog;

import android.text.TextUtils;
import android.util.Log;

import com.norletor.log.BuildConfig;
import com.norletor.log.def.LogLevel;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

public class WXLog {

    /**
     * 5 MiB, that is 5,242,880 bytes, used as the split size only when oneFileEveryday is false.
     */
    private static final long maxFileSize = 5 * 1024 * 1024;

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("marsxlog");
    }

    private String tag = "WXLog";
    private boolean consoleLog = true;
    private boolean oneFileEveryday = true;
    private String filenamePrefix = "log";
    private int logLevel = LogLevel.V.getLevel();
    private String logRootPath;
    private final String pubKey = BuildConfig.XLOG_PUB_KEY;
    /**
     * In days; init converts it to seconds.
     */
    private int maxAliveTime = 10;
    /**
     * Passed to appenderOpen; setCacheDays clamps negatives to 0.
     */
    private int cacheDays = 0;

    private final static WXLog wxlog = new WXLog();

    public WXLog() {

    }

    public static WXLog getWXLog() {
        return wxlog;
    }


    public WXLog setFileNamePrefix(String prefix) {
        this.filenamePrefix = prefix;
        return this;
    }

    public WXLog setCacheDays(int days) {
        this.cacheDays = Math.max(days, 0);
        return this;
    }

    public WXLog setLogLevel(LogLevel level) {
        this.logLevel = level.getLevel();
        return this;
    }

    public WXLog setConsoleLog(boolean consoleLog) {
        this.consoleLog = consoleLog;
        return this;
    }

    public WXLog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public WXLog setOneFileEveryday(boolean oneFileEveryday) {
        this.oneFileEveryday = oneFileEveryday;
        return this;
    }

    public WXLog setMaxAliveTime(int maxAliveTime) {
        this.maxAliveTime = maxAliveTime;
        return this;
    }

    public WXLog setLogRootPath(String logRootPath) {
        this.logRootPath = logRootPath;
        return this;
    }

    /**
     * Does not check the root path, so before setLogRootPath it returns "null/log".
     */
    public String getLogFileDirectoryPath() {
        return this.logRootPath + "/log";
    }

    /**
     * sync2File true selects the asynchronous appender mode and false the synchronous one. Throws
     * IllegalStateException when the root path is null or empty.
     */
    public void init(boolean sync2File) {
        if (TextUtils.isEmpty(logRootPath)) {
            throw new IllegalStateException("未设置日志根目录路径");
        }
        String cachePath = this.logRootPath + "/mmap";
        String logPath = this.logRootPath + "/log";
        File fcache = new File(cachePath);
        if (!fcache.exists()) {
            fcache.mkdirs();
        }
        File flog = new File(logPath);
        if (!flog.exists()) {
            flog.mkdirs();
        }

        // The label only feeds the banner and matches the mode chosen for appenderOpen below.
        String mode = sync2File ? "异步" : "同步";
        String maxSize = oneFileEveryday ? "unlimited" : String.valueOf(maxFileSize);
        Log.i(tag, "~\n" +
                "--------------------------------------------------------------------------------\n" +
                LyyLogBanner.INSTANCE.getBanner() +
                "\n" +
                "* log configuration info -------------------------------------------------------\n" +
                "* level          : " + logLevel + "\n" +
                "* mode           : " + mode + "\n" +
                "* cachePath      : " + cachePath + "\n" +
                "* logPath        : " + logPath + "\n" +
                "* filenamePrefix : " + filenamePrefix + "\n" +
                "* cacheDays      : " + cacheDays + "\n" +
                "* pubKey         : " + pubKey + "\n" +
                "* consoleLog     : " + consoleLog + "\n" +
                "* maxFileSize    : " + maxSize + "\n" +
                "--------------------------------------------------------------------------------\n");

        Xlog.setConsoleLogOpen(consoleLog);

        // A size of 0 is passed when one file per day is wanted, which the banner reports as
        // unlimited.
        if (oneFileEveryday) {
            Xlog.setMaxFileSize(0);
        } else {
            Xlog.setMaxFileSize(maxFileSize);
        }
        // days to seconds
        Xlog.setMaxAliveTime(maxAliveTime * 24 * 60 * 60L);

        Xlog.appenderOpen(logLevel, (sync2File ? Xlog.AppednerModeAsync : Xlog.AppednerModeSync)
                , cachePath, logPath, filenamePrefix, cacheDays, pubKey);
        // Makes the opened appender reachable through getLogImpl, which deInit and mmapToFile rely
        // on.
        com.tencent.mars.xlog.Log.setLogImp(new com.tencent.mars.xlog.Xlog());
    }

    public void deInit() {
        // Null when no implementation has been installed by init, in which case nothing happens.
        final Xlog xlog = com.tencent.mars.xlog.Log.getLogImpl();
        if (xlog != null) {
            xlog.appenderFlush(true);
            xlog.appenderClose();
        }
    }

    public void mmapToFile() {
        final Xlog xlog = com.tencent.mars.xlog.Log.getLogImpl();
        if (xlog != null) {
            xlog.appenderFlush(true);
        }
    }
}
