/*
 * Sends log output to Android's logcat and places optional "[device] " and "[version] " prefixes
 * in front of each message. The prefixes come from the two refresh methods, which store them in
 * fields, and every logging method builds its text through append. The JSON and byte-array methods
 * build a four-line debug entry: the prefix line, the description, a fixed note, and the formatted
 * payload. getInstance creates a new object on each call, so prefixes set on one instance do not
 * appear in another. sync does nothing, and the two path getters return null.
 */
package com.norletor.standard.log.impl;

import android.util.Log;

import com.norletor.standard.log.LogAbility;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLogImpl implements LogAbility {
    private String mDeviceNumber = null;
    private String mFrontendVersion = null;

    private DefaultLogImpl() {}

    /**
     * Each call returns a separate instance with both prefixes unset.
     */
    public static DefaultLogImpl getInstance() {
        return new DefaultLogImpl();
    }

    @Override
    public void refreshDeviceNumber(String deviceNumber) {
        this.mDeviceNumber = deviceNumber;
    }

    @Override
    public void refreshHybridFrontendVersion(String version) {
        this.mFrontendVersion = version;
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, append(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, append(msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, append(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, append(msg));
    }

    @Override
    public void e(String tag, Throwable tr) {
        // The stack trace is rendered to text first, so the throwable is logged as a prefixed
        // message body and not passed to Log.e as a throwable.
        Log.e(tag, append(Log.getStackTraceString(tr)));
    }

    @Override
    public void f(String tag, String msg) {
        Log.wtf(tag, append(msg));
    }

    @Override
    public void j(String tag, String json) {
        j(tag, null, json);
    }

    @Override
    public void j(String tag, String  desc, String json) {
        // json 转为Json树
        final String jsonFormat = jsonString2JsonTree(json, 2); // json string
        // A null desc is formatted as the text "null" on the second line, as happens when the
        // two-argument j is used.
        final String log = String.format("%s\n%s\n%s\n%s",
            append(""),
            desc,
            "- note: this log will be print as a json string.",
            jsonFormat
        );

        Log.d(tag, log);
    }

    @Override
    public void s(String tag, byte[] data) {
        s(tag, data, null);
    }

    @Override
    public void s(String tag, byte[] data, String separator) {
        s(tag, null, data, separator);
    }

    @Override
    public void s(String tag, String desc, byte[] data) {
        s(tag, desc, data, null);
    }

    @Override
    public void s(String tag, String desc, byte[] data, String separator) {
        // 字节数组 转为 十六进制字符串
        final String bytesHexStringFormat =
            byteArray2HexString(data, data.length, separator == null ? "" : separator);
        // The hex text comes from byteArray2HexString over the whole array, and a null separator
        // is turned into an empty one first, so {0x0A, 0xFF} gives "0aff".
        final String log = String.format("%s\n%s\n%s\n%s",
            append(""),
            desc,
            "- note: this log will be print as a byte array.",
            bytesHexStringFormat
        );

        Log.d(tag, log);
    }

    // default
    @Override
    public void raw(String tag, String msg) {
        Log.d(tag, append(msg));
    }

    // 根据传入的日志等级, 打印到不同的Level
    @Override
    public void raw(String logLevel, String tag, String msg) {
        // Each level is matched by exact string against five spellings, so a form like "dEbUg"
        // falls to the default and is logged at debug level. Fatal names are logged through Log.e,
        // not Log.wtf as in f.
        switch (logLevel) {
            case "d":
            case "D":
            case "DEBUG":
            case "Debug":
            case "debug":
                Log.d(tag, append(msg));
                break;

            case "i":
            case "I":
            case "INFO":
            case "Info":
            case "info":
                Log.i(tag, append(msg));
                break;

            case "w":
            case "W":
            case "WARN":
            case "Warn":
            case "warn":
                Log.w(tag, append(msg));
                break;

            case "e":
            case "E":
            case "ERROR":
            case "Error":
            case "error":
            case "f":
            case "F":
            case "FATAL":
            case "Fatal":
            case "fatal":
                Log.e(tag, append(msg));
                break;

            default:
                raw(tag, msg);
        }
    }

    @Override
    public String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * A null field adds nothing to the text. For example, device "D1", version null and msg "hi"
     * give "[D1] hi".
     */
    private String append(String msg) {
        return String.format("%s%s%s",
            mDeviceNumber == null ? "" : String.format("[%s] ", mDeviceNumber),
            mFrontendVersion == null ? "" : String.format("[%s] ", mFrontendVersion),
            msg
        );
    }

    // json string to json tree
    public String jsonString2JsonTree(String json, int indentSpaces) {
        try {
            // Only a JSON object is parsed, so an array string such as "[1]" takes the catch
            // branch. On malformed input the parse exception's stack trace is returned as the text
            // to log, and nothing is thrown.
            return new JSONObject(json).toString(indentSpaces);
        } catch (JSONException e) {
            return Log.getStackTraceString(e);
        }
    }

    public String byteArray2HexString(byte[] b, int size, String splitChar) {
        // Clamping stops an index overrun when size is larger than the array.
        int count = Math.min(size, b.length);

        String hex = "";
        StringBuilder byteStr = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The mask treats the signed byte as 0 to 255, so -1 becomes "ff". Single digits are
            // then padded, so 10 becomes "0a".
            hex = Integer.toHexString(b[i] & 0x000000FF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            // The separator is also appended after the last byte, so {1, 2} with ":" gives
            // "01:02:".
            byteStr.append(hex).append(splitChar);
        }
        return byteStr.toString();
    }

    @Override
    public void sync() {}

    @Override
    public String getLogFileDirectoryPath() {
        return null;
    }

    @Override
    public String getCrashHandlerRootPath() {
        return null;
    }
}
