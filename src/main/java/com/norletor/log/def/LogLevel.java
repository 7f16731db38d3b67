/*
 * Six severities, V through F, each carrying a numeric level 0 to 5 in ascending order, a
 * one-letter tag and a description; WXLog passes the numeric level to Xlog.
 */
package com.norletor.log.def;

/**
 * 与xlog的Level对应
 */
public enum LogLevel {

    V(0, "V", "verbose"),
    D(1, "D", "debug"),
    I(2, "I", "info"),
    W(3, "W", "warning"),
    E(4, "E", "error"),
    F(5, "F", "fatal");

    LogLevel(final int level, final String tag, final String description) {
        this.level = level;
        this.tag = tag;
        this.description = description;
    }

    /**
     * Higher numbers are more severe; WXLog.setLogLevel keeps only this number.
     */
    private final int level;
    private final String tag;
    private final String description;

    public int getLevel() {
        return this.level;
    }

    public String getTag() {
        return this.tag;
    }

    public String getDescription() {
        return this.description;
    }
}
