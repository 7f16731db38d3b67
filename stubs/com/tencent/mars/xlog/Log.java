/*
 * Working replacement for Tencent Mars xlog's Log facade (the library is not served): the members
 * the log module calls. A message with arguments is formatted as a format string, as the callers'
 * escaping of '%' expects; the line goes to the Xlog appender set by setLogImp.
 */
package com.tencent.mars.xlog;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static Xlog getLogImpl() {
        return logImp;
    }

    public static void v(String tag, String format, Object... args) {
        write(LEVEL_VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        write(LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        write(LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        write(LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        write(LEVEL_ERROR, tag, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        write(LEVEL_FATAL, tag, format, args);
    }

    private static void write(int level, String tag, String format, Object... args) {
        String msg = (args == null || args.length == 0 || format == null) ? format : String.format(format, args);
        if (logImp != null) {
            logImp.write(level, tag, msg);
        } else {
            android.util.Log.println(Math.min(level + 2, 7), tag, String.valueOf(msg));
        }
    }
}
