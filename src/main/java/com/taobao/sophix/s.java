/*
 * Provides a static logging front end over android.util.Log. Every call is gated by a global
 * on/off flag and a minimum level taken from enum a, whose declaration order V, D, I, W, E defines
 * severity. Tags get a "Sophix." prefix, and the message is built from msg plus trailing args read
 * as key/value pairs.
 */
package com.taobao.sophix;

import android.text.TextUtils;
import android.util.Log;

/**
 * Sophix日志格式化代理
 */
public class s {

    private static boolean  enabled = true;
    private static a        b   = a.I;

    /**
     * 开关日志
     *
     * @param enabled 是否可用
     */
    public static void a(boolean enabled) {
        s.enabled = enabled;
    }

    /**
     * 指定日志等级
     *
     * @param level 输出日志等级
     */
    public static void b(a level) {
        // A null level is ignored and the current level stays in place.
        if (level != null) {
            s.b = level;
            if (enabled) {
                // This confirmation is logged at info, so setting the level to W or E filters out
                // its own notice.
                s.c("LogLevel", "set", "value", level);
            }
        }

    }

    /**
     * {@link Log#i(String, String)}
     */
    public static int c(String tag, String msg, Object... args) {
        if (enabled && a(a.I)) {
            return Log.i(a(tag), a(msg, args));
        }
        // Returns 0 when the call is filtered, otherwise whatever Log returns.
        return 0;
    }

    /**
     * {@link Log#v(String, String)}
     */
    public static int d(String tag, String msg, Object... args) {
        if (enabled && a(a.V)) {
            return Log.v(a(tag), a(msg, args));
        }
        return 0;
    }

    /**
     * {@link Log#w(String, String)}
     */
    public static int e(String tag, String msg, Object... args) {
        // Resolves to the warn overload with a null throwable, because args fits its array
        // parameter.
        return b(tag, msg, null, args);
    }

    /**
     * {@link Log#d(String, String)}
     */
    public static int a(String tag, String msg, Object... args) {
        if (enabled && a(a.D)) {
            return Log.d(a(tag), a(msg, args));
        }
        return 0;
    }

    /**
     * {@link Log#e(String, String, Throwable)}
     */
    public static int a(String tag, String msg, Throwable throwable, Object... args) {
        if (enabled && a(a.E)) {
            return Log.e(a(tag), a(msg, args), throwable);
        }
        return 0;
    }

    /**
     * {@link Log#w(String, String, Throwable)}
     */
    public static int b(String tag, String msg, Throwable throwable, Object... args) {
        if (enabled && a(a.W)) {
            return Log.w(a(tag), a(msg, args), throwable);
        }
        return 0;
    }

    private static boolean a(a current) {
        // Compares by ordinal; for example, with level W only W and E pass.
        return current.ordinal() >= s.b.ordinal();
    }

    /**
     * {@link Log#e(String, String)}
     */
    public static int b(String tag, String msg, Object... args) {
        // Resolves to the error overload with a null throwable.
        return a(tag, msg, null, args);
    }

    private static String a(String tag) {
        // A null or empty tag is returned as it is, without the prefix.
        return TextUtils.isEmpty(tag) ? tag : "Sophix." + tag;
    }

    /**
     * Each part gets a leading space. Args are taken in pairs as "key: value", and an odd last arg
     * is appended alone; for example, ("set", ["value", W]) gives " set value: W".
     */
    private static String a(String msg, Object... args) {
        if (msg == null && args == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(" ").append(msg);
        }
        if (args != null) {
            int l = 0;
            for (; l < args.length - 1; l += 2) {
                sb.append(" ");
                sb.append(a(args[l], args[l + 1]));
            }
            if (l == args.length - 1) {
                sb.append(" ");
                sb.append(args[l]);
            }
        }
        return sb.toString();
    }

    private static String a(Object key, Object value) {
        // A null key or value prints as empty; for example, (null, 5) gives ": 5".
        return (key != null ? key : "") + ": " + (value != null ? value : "");
    }

    public enum a {

        /**
         * VERBOSE
         */
        V,
        /**
         * DEBUG
         */
        D,
        /**
         * INFO
         */
        I,
        /**
         * WARN
         */
        W,
        /**
         * ERROR
         */
        E,
    }
}
