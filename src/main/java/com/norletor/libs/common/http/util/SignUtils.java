/*
 * Builds an MD5 request signature: encrypt sorts the map's keys, joins non-empty entries as
 * key=value pairs separated by "&", re-serializes the "data" entry as JSON with sorted keys,
 * appends the secret key, reports that plaintext to a SignCallback and returns its lowercase hex
 * MD5. One shared Gson instance does all JSON conversion, so the signed text and sortMapToJsonStr
 * output use the same formatting.
 */
package com.norletor.libs.common.http.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static final String TAG = "SignUtils";

    /**
     * HTML escaping is disabled so characters such as <, > and = stay literal in the JSON; escaped
     * forms would change the signed string.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    private static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Returns null when the map is null or empty, the secret is blank, or every entry is skipped.
     * Example: {b=2, a=1, sign=x, c=""} gives "a=1&b=2&secretKey=K" before hashing. cb must be
     * non-null because it is called unconditionally.
     */
    public static String encrypt(Map<String, Object> map, String secretKey, SignCallback cb) {
        if (map == null || map.isEmpty() || secretKey == null || "".equals(secretKey.trim())) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // The signature entry itself is excluded, so the value being computed never feeds into
            // its own input.
            if ("sign".equals(key)) {
                continue;
            }
            // Null values and empty strings are dropped entirely, key included.
            if (map.get(key) == null || "".equals(map.get(key))) {
                continue;
            }
            if ("data".equals(key)) {
                String data = toJson(map.get(key));
                // A string value serializes with surrounding quotes; stripping them leaves text
                // that is then parsed as a JSON object.
                if (data.startsWith("\"")) {
                    data = data.substring(1, data.length() - 1);
                }
                String sortJsonStr = sortJsonStr(data);
                builder.append(key).append("=").append(sortJsonStr).append("&");
            } else {
                builder.append(key).append("=").append(map.get(key));
                builder.append("&");
            }
        }
        if (builder.length() <= 0) {
            return null;
        }
        // The secret always comes last, after the trailing "&" left by the final entry.
        builder.append("secretKey=" + secretKey);
        cb.raw(builder.toString());
        return encryptMD5(builder.toString());
    }

    public static String encryptMD5(String encryptKey) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(encryptKey.getBytes(StandardCharsets.UTF_8));
            return bytesToHexString(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null for a null or empty array. Each byte is masked to 0..255 and padded to two
     * digits, so -1 becomes "ff" and 10 becomes "0a".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Parses the string as a map and writes it back with top-level keys sorted; nested objects
     * keep their parsed order. An empty object yields the JSON text "null", because sortMapByKey
     * returns null.
     */
    public static String sortJsonStr(String jsonStr) {
        return toJson(sortMapByKey(fromJson(jsonStr, Map.class)));
    }

    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Keys compare by String.compareTo, so uppercase letters sort before lowercase ("B" before
        // "a"); a null key would throw.
        Map<String, String> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    public static String sortMapToJsonStr(Map<String, Object> map) {
        return toJson(sortMapByKey2(map));
    }


    public interface SignCallback {
        void raw(String rawEncryptStr);
    }


    /**
     * Same as sortMapByKey but keeps Object values; returns null for a null or empty map, so
     * sortMapToJsonStr then produces "null".
     */
    public static Map<String, Object> sortMapByKey2(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }


}
