/*
 * Stores strings in one file per key under the app's private files directory, naming each file by
 * the MD5 of its key. Every public method is static synchronized on the class, so within one
 * process a put, get or remove never runs at the same time as another. put writes through a .tmp
 * file and a rename, and get reads a whole file. A null context or key makes all three methods do
 * nothing.
 */
package com.ixtalor.qingkcloud.general.data;

import android.content.Context;

import com.ixtalor.qingkcloud.helper.MD5;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 接口数据的本地字符串缓存，一个 key 一个文件（应用私有目录 files/api_cache）。
 * ApiRequest's getCacheData/saveCache/getCacheList read and write this same store under the
 * request's cache key, so CacheUtils.put(ctx, "indexXmlDetail", xml) is what
 * new ApiRequest(map, ctx, "indexXmlDetail", true).getCacheData() returns.
 */
public class CacheUtils {
    private static final String TAG = "CacheUtils";
    private static final String CACHE_DIR = "api_cache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Keys hold characters such as "/", so the file is named by the key's MD5.
     */
    private static File cacheFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        // A failed mkdirs is only logged; the returned file then fails to open in put and reads as
        // absent in get.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            PrintLog.printError(TAG, "cannot create " + dir);
        }
        return new File(dir, MD5.GetMD5Code(key));
    }

    /**
     * Stores value under key (replacing any earlier value); null removes the key. Written to a
     * temporary file first, so a reader never sees half a value.
     */
    public static synchronized void put(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        if (value == null) {
            remove(context, key);
            return;
        }
        File file = cacheFile(context, key);
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value.getBytes(UTF_8));
            // Closing before the rename flushes the bytes; out is then set to null so that the
            // finally block does not close it a second time.
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + tmp);
            }
        } catch (IOException e) {
            PrintLog.printError(TAG, "put " + key + ": " + e);
            // On any write or rename failure the partial temp file is removed, and the earlier
            // value, if any, stays in place.
            tmp.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public static synchronized String get(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        File file = cacheFile(context, key);
        // An empty stored value is a zero-length file, so it comes back as an empty string, not
        // null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are collected in full and decoded once, so a multi-byte UTF-8 character
            // split across two 8192-byte reads still decodes correctly.
            return new String(bytes.toByteArray(), UTF_8);
        } catch (IOException e) {
            PrintLog.printError(TAG, "get " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static synchronized void remove(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        File file = cacheFile(context, key);
        // A missing file is a no-op; a file that will not delete is only logged.
        if (file.exists() && !file.delete()) {
            PrintLog.printError(TAG, "cannot delete cache for " + key);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
