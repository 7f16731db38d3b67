/*
 * Contract behind LogDelegate: each static LogDelegate method forwards to the matching method
 * here. Any implementation can be swapped in through LogDelegate.init, and the default one is
 * DefaultLogImpl.
 */
package com.norletor.standard.log;

public interface LogAbility {

    //更新设备number
    void refreshDeviceNumber(String deviceNumber);

    //更新框架前端版本
    void refreshHybridFrontendVersion(String hybridFrontendVersion);

    void i(String tag, String content);

    void d(String tag, String content);

    void w(String tag, String content);

    void e(String tag, String content);

    void e(String tag, Throwable throwable);

    void f(String tag, String content);

    void j(String tag, String jsonContent);

    void j(String tag, String desc, String jsonContent);

    void s(String tag, byte[] bytes);

    void s(String tag, byte[] bytes, String separator);

    void s(String tag, String objName, byte[] bytes);

    void s(String tag, String objName, byte[] bytes, String separator);

    void raw(String tag, String content);

    void raw(String level, String tag, String content);

    String getStackTraceString(Throwable throwable);

    void sync();

    /**
     * LogDelegate hands this path back to its callers unchanged.
     */
    String getLogFileDirectoryPath();

    String getCrashHandlerRootPath();
}
