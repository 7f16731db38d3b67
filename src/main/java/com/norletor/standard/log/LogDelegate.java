/*
 * Static facade over a single LogAbility held in sLog: every method passes its arguments unchanged
 * to that instance and returns its result. Calls go to the DefaultLogImpl instance until init
 * installs another implementation, after which all later calls use it, so init should run before
 * any logging that must reach the replacement.
 */
package com.norletor.standard.log;

import com.norletor.standard.log.impl.DefaultLogImpl;

public class LogDelegate {

    /**
     * Shared by every method; init replaces it rather than wrapping it.
     */
    private static LogAbility sLog = DefaultLogImpl.getInstance();

    /**
     * No null check: passing null makes every later call throw NullPointerException. Calling init
     * again replaces the previous implementation, and calls made earlier are not replayed to the
     * new one.
     */
    public static void init(LogAbility log) {
        sLog = log;
    }

    public static void refreshDeviceNumber(String deviceNumber) {
        sLog.refreshDeviceNumber(deviceNumber);
    }

    public static void refreshHybridFrontendVersion(String hybridFrontendVersion) {
        sLog.refreshHybridFrontendVersion(hybridFrontendVersion);
    }

    public static void i(String tag, String content) {
        sLog.i(tag, content);
    }

    public static void d(String tag, String content) {
        sLog.d(tag, content);
    }

    public static void w(String tag, String content) {
        sLog.w(tag, content);
    }

    public static void e(String tag, String content) {
        sLog.e(tag, content);
    }

    public static void e(String tag, Throwable throwable) {
        sLog.e(tag, throwable);
    }

    public static void f(String tag, String content) {
        sLog.f(tag, content);
    }

    public static void j(String tag, String jsonContent) {
        sLog.j(tag, jsonContent);
    }

    public static void j(String tag, String desc, String jsonContent) {
        sLog.j(tag, desc, jsonContent);
    }

    public static void s(String tag, byte[] bytes) {
        sLog.s(tag, bytes);
    }

    public static void s(String tag, byte[] bytes, String separator) {
        sLog.s(tag, bytes, separator);
    }

    public static void s(String tag, String objName, byte[] bytes) {
        sLog.s(tag, objName, bytes);
    }

    public static void s(String tag, String objName, byte[] bytes, String separator) {
        sLog.s(tag, objName, bytes, separator);
    }

    public static void raw(String tag, String content) {
        sLog.raw(tag, content);
    }

    public static void raw(String level, String tag, String content) {
        sLog.raw(level, tag, content);
    }

    /**
     * Only returns the text; its format depends on the implementation installed at the time of the
     * call.
     */
    public static String getStackTraceString(Throwable throwable) {
        return sLog.getStackTraceString(throwable);
    }

    public static void sync() {
        sLog.sync();
    }

    public static String getLogFileDirectoryPath() {
        return sLog.getLogFileDirectoryPath();
    }

    /**
     * Like getLogFileDirectoryPath, this comes from whichever implementation is current, so the
     * result can change after init.
     */
    public static String getCrashHandlerRootPath() {
        return sLog.getCrashHandlerRootPath();
    }
}
