/*
 * Hashes request parameters: getEncryptionParams joins entries as key=value with "&" and passes
 * the result to toMD5, which returns lowercase hex, or an empty string on empty input or any
 * failure.
 */
package com.norletor.libs.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class EncryptionUtil {

    /**
     * 对传入的参数进行md5加密
     */
    public static String getEncryptionParams(HashMap<String, String> params) {

        String md5Params = "";
        String paramValue = "";

        // Entries follow the HashMap's iteration order, not sorted order; a null value appears as
        // "key=null". An empty map yields "", which toMD5 turns into "".
        for (String key : params.keySet()) {
            String value = params.get(key);
            String encryptionParam = key + "=" + value;
            if (!"".equals(paramValue)) {
                paramValue += "&";
            }
            paramValue += encryptionParam;
        }

        try {
            md5Params = toMD5(paramValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Params;
    }

    public static String toMD5(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] data;
            // Hash the string
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                data = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            } else {
                data = digest.digest(str.getBytes("UTF-8"));
            }

            StringBuilder builder = new StringBuilder();
            // Same padding as in SignUtils: each byte becomes two hex digits, so 5 becomes "05".
            for (int i = 0; i < data.length; i++) {
                int v = data[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    builder.append(0);
                }
                builder.append(hv);
            }
            return builder.toString();
        } catch (Exception e) {
        }
        return "";
    }
}
