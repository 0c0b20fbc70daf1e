/*
 * Keeps a static reference to the running application and exposes one private preferences file
 * through static helpers. This lets code without a Context read and write app-wide boolean flags.
 * Both helpers go through instance, so they work only once the application has been attached.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用基类：持有应用实例，提供全局开关的偏好存储（KEY_LOAD_IMAGE、KEY_FRIST_START 等）。
 * The instance is kept from attachBaseContext on, so the static helpers work before a subclass's
 * onCreate body runs. The flags live in the same preferences file as SharedPreUtils.
 */
public class BaseApplication extends Application {
    private static final String PREF_NAME = "qingkClound";
    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 全局偏好文件
     */
    public static SharedPreferences getPreferences() {
        // Fetched on every call rather than cached here; the framework returns the same object for
        // the same file name.
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个开关值
     */
    public static void set(String key, boolean value) {
        // apply() updates the in-memory value at once and writes it to disk in the background,
        // without reporting errors.
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
