/*
 * Reads files from the application's assets through the Context's AssetManager, returning either a
 * raw stream, the whole text, a list of lines, or a Drawable. Text is decoded as UTF-8. Each
 * helper catches I/O failures, prints the stack trace and returns a fallback value without
 * throwing. The text, line and image helpers close their streams themselves, while the raw-stream
 * helper leaves closing to its caller.
 */
package com.norletor.tool.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Assets {
    /**
     * Returns null when the asset cannot be opened. Otherwise the caller owns the open stream and
     * must close it.
     */
    public static InputStream readAssetsFileInputStream(Context context, String path) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public static String readAssetsFileContent(Context context, String path) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder builder;
        String s;

        try {
            inputStream = assets.open(path);
            reader = new BufferedReader(new InputStreamReader(inputStream,
                StandardCharsets.UTF_8));

            builder = new StringBuilder();
            // readLine strips line terminators and none are added back, so "a\nb" comes back as
            // "ab".
            while ((s = reader.readLine()) != null) {
                builder.append(s);
            }

            // The finally block still runs after this return, so the reader and stream are closed
            // before the text reaches the caller.
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This is reached only after an IOException, so null means the read failed.
        return null;
    }

    public static List<String> readAssetsFileByLines(Context context, String path) {
        List<String> lines = new ArrayList<>();
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        BufferedReader reader = null;
        String s;

        try {
            inputStream = assets.open(path);
            reader = new BufferedReader(new InputStreamReader(inputStream,
                StandardCharsets.UTF_8));

            while ((s = reader.readLine()) != null){
                lines.add(s);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If opening fails the list is empty. If a read fails partway, the lines read before the
        // failure are still returned.
        return lines;
    }

    /**
     * Also catches OutOfMemoryError so a large image yields null instead of crashing; the stream
     * is closed here.
     */
    public static Drawable loadImageFromAsserts(Context context, String fileName) {
        Drawable d = null;
        InputStream is = null;

        try {
            is = context.getApplicationContext().getResources().getAssets().open(fileName);
            // A null result here, such as from data that cannot be decoded, is returned as is.
            d = Drawable.createFromStream(is, null);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return d;
    }
}
