/*
 * Stores Serializable objects and int values in one private SharedPreferences file through a
 * lazily built singleton. An object is serialized to bytes and then to Base64 text, and getObject
 * reverses those steps. Every method first resolves the preferences file and quietly does nothing
 * when it is unavailable. Writes use apply, so they return before the data reaches disk.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixtalor.qingkcloud.general.appmanage.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象与数值存储，保存在应用的私有 SharedPreferences 中。对象按 Java 序列化后以 Base64 文本保存。
 */
public class SPUtils {
    private static final String TAG = "SPUtils";
    /**
     * A file of its own, apart from SharedPreUtils' "qingkClound", so the Base64 object blobs do
     * not share a file with the many small settings.
     */
    private static final String SP_NAME = "qingk_sp_utils";

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile SPUtils instance;

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Resolved on every call: the store needs the application, which exists only once
     * AppContext.onCreate has run. Before that every read gives its default and writes are dropped.
     */
    private SharedPreferences preferences() {
        Context context = AppContext.getInstance();
        if (context == null) {
            PrintLog.printError(TAG, "no application context yet");
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a Serializable object under key; null removes the key. Any other object is not
     * stored and is logged as an error.
     */
    public void saveObject(String key, Object object) {
        SharedPreferences sp = preferences();
        if (sp == null) {
            return;
        }
        if (object == null) {
            // Removing the key means getObject returns null for it, the same as for a key that was
            // never saved.
            sp.edit().remove(key).apply();
            return;
        }
        if (!(object instanceof Serializable)) {
            PrintLog.printError(TAG, "not Serializable, not saved: " + object.getClass().getName());
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffered data into the byte array; reading the
            // bytes before this could miss the tail.
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes it with the same flag.
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            PrintLog.printError(TAG, "saveObject " + key + ": " + e);
        }
    }

    /**
     * The object saved under key, or null when nothing is saved or it can no longer be read (for
     * example after its class changed).
     */
    public Object getObject(String key) {
        SharedPreferences sp = preferences();
        if (sp == null) {
            return null;
        }
        String text = sp.getString(key, null);
        // An empty string is treated like a missing key and is not decoded.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            PrintLog.printError(TAG, "getObject " + key + ": " + e);
            return null;
        }
    }

    public void put(String key, int value) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            // apply writes in the background, but a getInt straight after it already sees the new
            // value in memory.
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * 0 for a key never written.
     */
    public int getInt(String key) {
        SharedPreferences sp = preferences();
        return sp == null ? 0 : sp.getInt(key, 0);
    }
}
