package com.norletor.tool.common;

import android.util.Log;

import java.io.File;

public class CRC {
    static {
        System.loadLibrary("crc");
    }

    /**
     * poly is a hex polynomial that must fit in 16 bits (0 to 65535); any parse failure, range
     * failure or non-file path returns null.
     */
    public static String crc16(File file, String poly) {
        Integer polynomial = Data.INSTANCE.hexString2Int(poly);
        if (polynomial == null)
            return null;

        // 多项式范围检查
        if (polynomial < 0 || polynomial > 65535) {
            Log.e("crc16", "多项式范围溢出");
            return null;
        }

        // file check code
        if (!file.isFile()) {
            Log.e("crc16", "文件不合法：" + file.getAbsolutePath());
            return null;
        }

        // main code
        int crc16 = new CRC().crc16(file, polynomial);
        // crc范围检查
        if (crc16 < 0 || crc16 > 65535) {
            Log.e("crc16", "crc16 计算出错");
            return null;
        }

        return Data.INSTANCE.int2HexString(crc16);
    }

    public native int crc16(File file, int poly);
}
