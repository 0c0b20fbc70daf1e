/*
 * Static helpers that read and write typed values in one private SharedPreferences file named by
 * PREFERENCE_FLAG, so every key lives in the same store whichever method touches it. Each call
 * looks the file up again from the given Context rather than caching it. Getters return a type
 * default when the key is absent, and setters and removePre do nothing on a null Context. Writes
 * go through commit, so a value is on disk before the setter returns.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 前端缓存工具获取和设置缓存文件
 */
public class SharedPreUtils {
    /**
     * Name of the shared file; changing it points every method at a new, empty store and leaves
     * values saved under the old name unreachable.
     */
    private static final String PREFERENCE_FLAG = "qingkClound";

    public static String getPreStringInfo(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            // A missing key yields an empty string, so callers cannot tell an absent key from one
            // saved as empty.
            return preferences.getString(key, "");
        }
        return "";
    }

    public static int getPreIntInfo(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            // Absent keys read as 0, which callers such as ToolBarHelper treat as meaning the
            // value was never set.
            return preferences.getInt(key, 0);
        }
        return 0;
    }
    public static int getPreIntInfo(Context context, String key,int defaultValue) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            // defaultValue applies only to a missing key; reading a key that was stored under
            // another type throws ClassCastException from SharedPreferences.
            return preferences.getInt(key, defaultValue);
        }
        return 0;
    }

    public static long getPreLongInfo(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            return preferences.getLong(key, 0);
        }
        return 0;
    }

    public static boolean getPreBooleanInfo(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    public static void setStringToPre(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes synchronously and blocks the calling thread until the file is saved;
            // its boolean result is ignored here, so the caller never learns whether the write
            // succeeded.
            editor.commit();
        }
    }

    public static void setIntToPre(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void setLongToPre(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void setBooleanToPre(Context context, String key,
                                       boolean value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void removePre(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFERENCE_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Removing an absent key has no effect; after removal the getters return their
            // defaults for that key.
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Hands out the same file so callers can batch several edits in one editor or register change
     * listeners.
     */
    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(
                PREFERENCE_FLAG, Context.MODE_PRIVATE);
    }

}
