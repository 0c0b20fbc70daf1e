/*
 * Holds app-wide constants and static state, reads the API address from a string resource, and
 * routes push-notification clicks to a target page. A single lazily created instance reads and
 * writes a Properties file in private storage. Every update reads the whole file, changes the copy
 * in memory and rewrites the file, all under the instance lock, so concurrent writers do not lose
 * each other's keys.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置：常量、接口地址，以及保存在应用私有目录下的 Properties 配置文件
 */
public class AppConfig {
    private static final String TAG = "AppConfig";
    /**
     * Used as both the private directory name and the name of the file inside it.
     */
    private static final String APP_CONFIG = "config";

    /**
     * 本地时间减服务器时间（毫秒），由 common/time 接口校准，AppContext.timestamp() 用它修正时间戳
     */
    public static long TIME_LAG = 0;

    /**
     * 送审版本标记：为 true 时首页把检查更新的说明弹框显示
     */
    public static boolean APP_ISEXAMINE = false;

    /**
     * 下载文件的保存目录
     */
    public static String DEFAULT_SAVE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "app" + File.separator + "qkclound" + File.separator + "download" + File.separator;

    /**
     * 推送通知点击：打开消息 extra 中的 target_url（首页未启动时先启动首页，由首页检查版本后跳转，
     * 与 HomePageActivity 的处理相同）；没有 target_url 时按默认方式打开应用
     */
    public static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage msg) {
            // Only a non-blank target_url in the message extras changes the launch; a null
            // message, null extras or a blank value falls back to the SDK's default launch.
            String targetUrl = null;
            if (msg != null && msg.extra != null) {
                targetUrl = msg.extra.get("target_url");
            }
            PrintLog.printError(TAG, "notification targetUrl:" + targetUrl);
            if (targetUrl == null || targetUrl.trim().length() == 0) {
                super.launchApp(context, msg);
                return;
            }
            // With no home page instance, the target is passed as the path extra instead of being
            // navigated to directly, so the home page opens first.
            if (HomePageActivity.homePageActivityInstance == null) {
                Intent intent = new Intent(context, HomePageActivity.class);
                intent.putExtra("path", targetUrl);
                // Required because the handler's context need not be an Activity, and starting an
                // activity from a non-Activity context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                PageNavigator.navigate(context, targetUrl, false);
            }
        }
    };

    private static AppConfig appConfig;

    private final Context mContext;

    private AppConfig(Context context) {
        this.mContext = context;
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            // Keeping the application context stops this static singleton from holding a
            // short-lived Activity; contexts passed by later callers are ignored.
            appConfig = new AppConfig(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return appConfig;
    }

    /**
     * 接口地址，取自资源 R.string.api_url（res/values/config.xml）
     */
    public static String getApiUrl(Context context) {
        return context.getString(R.string.api_url);
    }

    private File configFile() {
        return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
    }

    /**
     * 读取全部配置；文件不存在或读取失败时返回空的 Properties
     */
    public synchronized Properties get() {
        // Each call returns a fresh Properties, so editing it changes nothing on disk until it is
        // passed to set.
        Properties props = new Properties();
        File file = configFile();
        if (!file.exists()) {
            return props;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            PrintLog.printError(TAG, "read config: " + e);
        } finally {
            close(in);
        }
        return props;
    }

    /**
     * Reads and parses the whole file on every lookup; returns null for an absent key or an
     * unreadable file.
     */
    public String get(String key) {
        return get().getProperty(key);
    }

    /**
     * Merges ps into the stored properties and writes the file.
     */
    public synchronized void set(Properties ps) {
        // Keys absent from ps keep their stored values; e.g. stored b=2 plus ps a=1 writes both
        // a=1 and b=2.
        Properties props = get();
        props.putAll(ps);
        save(props);
    }

    public synchronized void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        save(props);
    }

    public synchronized void remove(String... keys) {
        Properties props = get();
        // Keys that are not present are skipped, and the file is rewritten even if nothing was
        // removed.
        for (String key : keys) {
            props.remove(key);
        }
        save(props);
    }

    /**
     * Not synchronized itself; it relies on the public writers holding the instance lock. Opening
     * the stream replaces the previous file content.
     */
    private void save(Properties props) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(configFile());
            props.store(out, null);
            out.flush();
        } catch (IOException e) {
            PrintLog.printError(TAG, "write config: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Close failures are swallowed so cleanup never throws out of a finally block.
     */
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
