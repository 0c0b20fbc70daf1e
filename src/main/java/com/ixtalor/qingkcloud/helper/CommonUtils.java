/*
 * Static helpers with no instances: string, network and login checks over SharedPreUtils prefs, dp
 * and screen measurements, WebView setup and cookie sync, routing of portal paths to PageNavigator
 * pages, view styling in the theme colour, a local visit history, and two fire-and-forget
 * ApiRequest calls. Most methods return early on a null context or view, or on an empty string,
 * rather than throwing. The only mutable static state is lastClickTime, which every isFastClick
 * caller shares. All theme styling goes through getThemeColor, and isLogin decides both which
 * cookies setWebViewCookie writes and whether isHasUnreadMessage sends a request at all.
 */
package com.ixtalor.qingkcloud.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.UnreadMessageListener;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.Request;

import pl.droidsonroids.gif.GifImageView;

/**
 * 公共工具方法
 * <p>
 * Login state: logged in while pref "user_token" is not empty (LoginActivity and the auto-login
 * write it, cleanUserInfo removes the user prefs). The theme colour is pref "statusColor", else
 * the colour in pref "themeColor", else R.color.common_sort_text_sel; the header colour is pref
 * "headerColor", else the theme colour.
 * <p>
 * Server calls: addCount {model: "ad", method: "click", adId}; isHasUnreadMessage (logged in
 * only) {model: "message", method: "unreadCount"}, whose results.body.unreadCount (or count) above 0
 * means unread messages. The visit history is kept locally (pref "visit_history", a JSON array, newest
 * first, at most 100 entries).
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final String VISIT_HISTORY = "visit_history";
    private static final int MAX_VISIT_HISTORY = 100;
    /**
     * Anchored 11-digit pattern: a leading 1, a second digit from 3 to 9, then nine more digits.
     * For example "13812345678" matches, while "12812345678" or any text around the number fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Time in ms of the last click that isFastClick let through. Being static, it is one window
     * shared by every caller in the process.
     */
    private static long lastClickTime;

    /**
     * 字符串是否为空（null、""、空白或 "null"）
     */
    public static Boolean isEmpty(String str) {
        // Trims before both tests, so "  " and " NULL " count as empty. Despite the boxed return
        // type, it never returns null.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetOk(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as offline.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：1 WIFI，2 移动网络，0 无网络
     */
    public static int getNetworkType(Context context) {
        // Unlike isNetOk, the context must not be null here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, mobile or otherwise, reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context context) {
        // Uses isEmpty, so a stored token of "null" or blanks counts as logged out.
        return !isEmpty(SharedPreUtils.getPreStringInfo(context, "user_token"));
    }

    /**
     * 清除本地登录信息
     */
    public static void cleanUserInfo(Context context) {
        // Once these are gone isLogin turns false, so the next setWebViewCookie call expires the
        // matching web cookies.
        String[] keys = {"user_token", "user_customerId", "user_customerName", "user_customerImg",
                "user_localHeadImg", "userName", "userPass", "thirdToken", "loginType"};
        for (String key : keys) {
            SharedPreUtils.removePre(context, key);
        }
    }

    /**
     * 未登录时打开登录页
     *
     * @return true 表示已跳转到登录页
     */
    public static boolean skipLoginPage(Activity activity) {
        if (isLogin(activity)) {
            return false;
        }
        // The caller is not finished; callers use the true result to stop their own action.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen; the fallback is then 25 dp,
        // e.g. 75 px at density 3.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return dip2px(context, 25);
    }

    /**
     * 底部导航栏高度（px），没有时为 0
     */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics exists only from API 17, so older devices always report 0.
        if (wm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        wm.getDefaultDisplay().getMetrics(usable);
        // Full display height minus the height the app may use. Clamped so the result is never
        // negative.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备id（Android Q 以下）：IMEI，取不到时用 ANDROID_ID，再取不到时生成
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            PrintLog.printDebug(TAG, "无法读取IMEI:" + e);
        }
        // Each fallback runs only when the previous value is empty by isEmpty's rules, so an IMEI
        // read as "null" also falls through to ANDROID_ID.
        if (isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (isEmpty(deviceId)) {
            // The generated id is random on every call and is not stored here, so repeated calls
            // on such a device give different ids.
            deviceId = getNewDeviceId(context);
        }
        return deviceId;
    }

    /**
     * 新生成的设备id（Android Q 起无法读取 IMEI），由调用方保存
     */
    public static String getNewDeviceId(Context context) {
        // 32 hex characters: a random UUID with its hyphens removed. The context is not used.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * WebView 基本设置；图片在页面加载完成后才加载（BaseWebView.onPageFinished 打开）
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setBasicProperties(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The network is checked once, at setup. Offline then means cached pages are used even
        // when stale, and the mode is not changed when the network returns.
        settings.setCacheMode(isNetOk(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Until setBlockNetworkImage(false) is called on these settings, pages show no network
        // images.
        settings.setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load HTTP sub-resources; the call exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 把登录信息写成网页 cookie（与 BaseWebView.getCookieInfo 读取的名称相同）；未登录时清除
     */
    public static void setWebViewCookie(Context context, String url) {
        if (isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each row pairs a cookie name with a pref value. loginType is read as an int and sent as
        // its decimal text.
        String[][] cookies = {
                {"customer_token", SharedPreUtils.getPreStringInfo(context, "user_token")},
                {"customerId", SharedPreUtils.getPreStringInfo(context, "user_customerId")},
                {"customer_name", SharedPreUtils.getPreStringInfo(context, "user_customerName")},
                {"customer_img", SharedPreUtils.getPreStringInfo(context, "user_customerImg")},
                {"customer_key", SharedPreUtils.getPreStringInfo(context, "userName")},
                {"customer_pas", SharedPreUtils.getPreStringInfo(context, "userPass")},
                {"thirdToken", SharedPreUtils.getPreStringInfo(context, "thirdToken")},
                {"login_type", Integer.toString(SharedPreUtils.getPreIntInfo(context, "loginType"))}};
        boolean login = isLogin(context);
        for (String[] cookie : cookies) {
            // Logged in: each value is URL-encoded (a null becomes "") and scoped to path "/".
            // Logged out: the same name and path with Max-Age=0 makes the WebView drop the old
            // cookie. The path has to match for the expiry to hit it.
            if (login) {
                cookieManager.setCookie(url, cookie[0] + "=" + encode(cookie[1]) + "; path=/");
            } else {
                cookieManager.setCookie(url, cookie[0] + "=; path=/; Max-Age=0");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes the cookies to persistent storage now rather than at some later time.
            cookieManager.flush();
        }
    }

    /**
     * 链接中参数 name 的值（URL 解码），没有时为 ""
     */
    public static String getValueByName(String url, String name) {
        if (isEmpty(url) || isEmpty(name) || url.indexOf('?') < 0) {
            return "";
        }
        // Only the text after the first '?' is scanned. For example "p?a=1&b=x%20y" with name "b"
        // gives "x y".
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' or with an empty name. When a name repeats, the first
            // match wins.
            if (eq > 0 && name.equals(pair.substring(0, eq))) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "utf-8");
                } catch (Exception e) {
                    // Malformed escapes such as "%zz" make decode throw, and the raw undecoded
                    // text is returned instead.
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }

    /**
     * 门户网页路径转为应用内页面，如 ".../video-info/&lt;appid&gt;/&lt;id&gt;.html" 打开视频详情。
     * The last path segment (without its extension) is the id; the "-info" segment names the
     * kind: live-info/comprehensivelive-info → liveVideoDetail, video-info → videoDetail,
     * classifyvideo-info → categoryVideoDetail, information-info → newsDetail, any other kind
     * (topic, circle-topic, photograph, site-app, audio) → that page code with param "id".
     */
    public static void converToTargetUrl(Context context, String path) {
        if (context == null || isEmpty(path)) {
            return;
        }
        String[] segments = path.split("/");
        String kind = null;
        String id = null;
        // kind comes from the first segment ending in "-info". id ends up as the last non-empty
        // segment, so a trailing '/' is ignored. For example "/a/video-info/7/123.html" gives kind
        // "video" and id "123.html".
        for (String segment : segments) {
            if (segment.endsWith("-info") && kind == null) {
                kind = segment.substring(0, segment.length() - "-info".length());
            }
            if (segment.length() > 0) {
                id = segment;
            }
        }
        // A path with no "-info" segment is only logged; no page opens.
        if (kind == null || id == null) {
            PrintLog.printError(TAG, "无法识别的路径:" + path);
            return;
        }
        // Cuts at the first dot, so "123.html" becomes "123". An id that starts with '.' is kept
        // whole because the test is > 0.
        if (id.indexOf('.') > 0) {
            id = id.substring(0, id.indexOf('.'));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        String pageCode;
        if ("live".equals(kind) || "comprehensivelive".equals(kind)) {
            pageCode = "liveVideoDetail";
            params.put("liveVideoID", id);
        } else if ("video".equals(kind)) {
            pageCode = "videoDetail";
            params.put("videoType", "video");
            params.put("videoID", id);
        } else if ("classifyvideo".equals(kind)) {
            pageCode = "categoryVideoDetail";
            params.put("videoType", "categoryVideo");
            params.put("categoryVideoID", id);
        } else if ("information".equals(kind)) {
            pageCode = "newsDetail";
            params.put("newsID", id);
        } else {
            // For example "topic-info" opens page code "topicDetail" with param id.
            pageCode = kind + "Detail";
            params.put("id", id);
        }
        // The last argument is true only when the context is an Activity.
        PageNavigator.openPage(context, pageCode, params, context instanceof Activity);
    }

    /**
     * 是否连续点击（500 毫秒内）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Only an accepted click moves lastClickTime, so a burst is measured from the last
        // accepted tap. Taps at t, t+300 and t+600 ms return false, true and false.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 横竖屏切换
     *
     * @param landscape true 横屏，false 竖屏
     */
    public static void changeScreenOrientation(Activity activity, boolean landscape) {
        if (activity == null) {
            return;
        }
        // Sensor landscape lets either landscape direction follow the device, while portrait is
        // fixed.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static AlertDialog.Builder getBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 比较版本号（如 "6.1.0.0"），逐段按数字比较
     *
     * @return 负数 version1 较低，0 相同，正数 version1 较高
     * @throws NumberFormatException 版本号含非数字段时
     */
    public static int compareVersion(String version1, String version2) {
        // split("\\.") takes a regex, hence the escaped dot. A null argument throws
        // NullPointerException.
        String[] v1 = version1.trim().split("\\.");
        String[] v2 = version2.trim().split("\\.");
        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            int a = i < v1.length ? Integer.parseInt(v1[i]) : 0;
            int b = i < v2.length ? Integer.parseInt(v2[i]) : 0;
            if (a != b) {
                // Returns only -1, 0 or 1, never the size of the difference.
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 去掉首尾的双引号；null 为 ""
     */
    public static String removeQuotes(String str) {
        if (str == null) {
            return "";
        }
        String result = str;
        // Each end is stripped at most once and on its own: "\"a\"" and "\"a" both give "a", and a
        // lone "\"" gives "".
        if (result.startsWith("\"")) {
            result = result.substring(1);
        }
        if (result.endsWith("\"")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 分享文字：去掉 HTML 标签、转义空格和换行
     */
    public static String replaceSpecialChar(String str) {
        if (str == null) {
            return "";
        }
        // Tags are removed first, then &nbsp; and the CR, LF and tab characters become spaces,
        // then the ends are trimmed. "<p>Hi&nbsp;there</p>\n" gives "Hi there". Other entities
        // such as &amp; are left as they are.
        return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replaceAll("[\\r\\n\\t]", " ").trim();
    }

    /**
     * 广告点击统计
     *
     * @param callback 可为 null，只记录日志
     */
    public static void addCount(Context context, RequestCallback<String> callback, String advId) {
        // A missing advId sends nothing and reports nothing, not even to the callback.
        if (context == null || isEmpty(advId)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "ad");
        params.put("method", "click");
        params.put("adId", advId);
        // With no callback given, the outcome is only logged.
        if (callback == null) {
            callback = new RequestCallback<String>() {
                @Override
                public void loadList(List<String> list) {
                }

                @Override
                public void systemError(Request request, String msg, Exception e) {
                    PrintLog.printError(TAG, "广告点击统计失败:" + msg);
                }

                @Override
                public void retLoad(String ret) {
                }

                @Override
                public void loadString(String body) {
                    PrintLog.printDebug(TAG, "广告点击统计:" + body);
                }
            };
        }
        // Returns at once; the result arrives only through the callback.
        new ApiRequest<String>(params, context).execute(callback);
    }

    /**
     * 增加浏览记录（本地，最新的在前，同一节目只留一条）
     */
    public static void addVisitHistory(Context context, String id, String name, String type, String img,
                                       String time) {
        if (context == null || isEmpty(id)) {
            return;
        }
        JsonArray history;
        try {
            // A missing, empty or corrupt pref either parses to a non-array or throws. Both cases
            // start a fresh list, and the old history is dropped.
            JsonElement saved = new JsonParser().parse(SharedPreUtils.getPreStringInfo(context, VISIT_HISTORY));
            history = saved.isJsonArray() ? saved.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            history = new JsonArray();
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("type", type);
        item.addProperty("img", img);
        item.addProperty("time", time);
        JsonArray updated = new JsonArray();
        // The new item always goes first, then older entries follow in their saved order.
        updated.add(item);
        for (JsonElement element : history) {
            // Copying stops at 100 items, so the oldest entries fall off. With 100 saved entries
            // and no duplicate, the last one is dropped. If the duplicate sits at position 50, it
            // is skipped and all 99 others still fit.
            if (updated.size() >= MAX_VISIT_HISTORY) {
                break;
            }
            if (element.isJsonObject()) {
                JsonObject old = element.getAsJsonObject();
                // An entry counts as the same visit only when both id and type match, with type
                // compared null-safely. Non-object elements are never copied.
                if (id.equals(stringOf(old, "id")) && sameString(type, stringOf(old, "type"))) {
                    continue;
                }
                updated.add(old);
            }
        }
        SharedPreUtils.setStringToPre(context, VISIT_HISTORY, updated.toString());
    }

    /**
     * 查询是否有未读消息；未登录或请求失败时为没有
     */
    public static void isHasUnreadMessage(Context context, final UnreadMessageListener listener) {
        // Without a listener nothing happens, not even a request.
        if (listener == null) {
            return;
        }
        // Logged out or offline answers "no" at once on the calling thread, with no request sent.
        if (context == null || !isLogin(context) || !isNetOk(context)) {
            listener.onNoUnreadMessage();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "message");
        params.put("method", "unreadCount");
        new ApiRequest<String>(params, context).execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                listener.onNoUnreadMessage();
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String json) {
                String results = GsonUtils.getNoteJsonString(json, "results");
                int count = 0;
                // count stays 0 unless results.ret is "100". unreadCount is tried first, and count
                // is read only when unreadCount comes back null.
                if ("100".equals(GsonUtils.getNoteJsonString(results, "ret"))) {
                    String body = GsonUtils.getNoteJsonString(results, "body");
                    String unread = GsonUtils.getNoteJsonString(body, "unreadCount");
                    if (unread == null) {
                        unread = GsonUtils.getNoteJsonString(body, "count");
                    }
                    try {
                        // parseInt throws NumberFormatException for null or non-numeric text, so
                        // such a body counts as 0.
                        count = Integer.parseInt(unread);
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                }
                if (count > 0) {
                    listener.onHasUnreadMessage();
                } else {
                    listener.onNoUnreadMessage();
                }
            }
        });
    }

    /**
     * 输入框是否为空，为空且 msg 不为空时提示 msg
     */
    public static boolean checkIsNull(Context context, EditText editText, String msg) {
        // A null EditText and whitespace-only text both count as empty.
        if (editText == null || editText.getText().toString().trim().length() == 0) {
            if (!isEmpty(msg)) {
                ToaskShow.showToast(context, msg, Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    /**
     * 是否为手机号，不是且 msg 不为空时提示 msg
     */
    public static boolean checkMobile(Context context, EditText editText, String msg) {
        // A null EditText is tested as "", which never matches, so it reports not a mobile number.
        String text = editText == null ? "" : editText.getText().toString().trim();
        if (MOBILE.matcher(text).matches()) {
            return true;
        }
        if (!isEmpty(msg)) {
            ToaskShow.showToast(context, msg, Toast.LENGTH_SHORT);
        }
        return false;
    }

    /**
     * 按钮背景填充主题色（保留原有圆角）
     */
    public static void setThemeButtonViewBackground(Context context, TextView view) {
        if (view == null) {
            return;
        }
        int color = getThemeColor(context);
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            // Any other background, such as a plain colour or a ripple, is replaced by a fill with
            // 4 dp corners.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(dip2px(context, 4));
            view.setBackground(drawable);
        }
    }

    /**
     * 图标文字设为主题色
     */
    public static void setThemeTextIconBackgroud(Context context, TextView view) {
        // Only the two-colour-argument form actually sets the colour; the context is used here
        // only to resolve the theme colour.
        setThemeTextIconBackgroud(context, view, getThemeColor(context));
    }

    /**
     * 图标文字设为指定颜色
     */
    public static void setThemeTextIconBackgroud(Context context, TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * 背景设为标题栏颜色
     */
    public static void setBackgroundInHeadColor(Context context, View view) {
        if (view == null) {
            return;
        }
        int color = SharedPreUtils.getPreIntInfo(context, "headerColor");
        // An int of 0 counts as unset and falls back to the theme colour.
        view.setBackgroundColor(color == 0 ? getThemeColor(context) : color);
    }

    /**
     * 改变颜色的透明度
     *
     * @param alpha 不透明度百分比 0-100
     */
    public static int colorChangeAlpha(int color, int alpha) {
        // alpha is clamped to 0-100 and scaled with integer division, e.g. 50 gives 50*255/100 =
        // 127. The colour's own alpha is ignored.
        int a = Math.max(0, Math.min(100, alpha)) * 255 / 100;
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 标签背景：填充色、边框和圆角
     */
    public static void setShapeDrawable(TextView view, int strokeWidth, int solidColor, int strokeColor, int radius) {
        if (view == null) {
            return;
        }
        // strokeWidth and radius are raw px, passed straight through, unlike setViewCorner, which
        // takes dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * 加载 gif 或普通图片
     */
    public static void setGifImgView(Context context, String url, GifImageView imageView) {
        if (context == null || imageView == null || isEmpty(url)) {
            return;
        }
        // Skips an Activity that is finishing, so no image load starts for a screen that is going
        // away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins change; values are px and replace all four
        // margins.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * tab 与下划线同宽，两侧各留 margin dp
     */
    public static void setTabWidth(final TabLayout tabLayout, final int margin) {
        if (tabLayout == null) {
            return;
        }
        // Posted so it runs after layout, when the tab widths are known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Relies on the first child being the tab strip LinearLayout; any other layout
                // leaves the tabs unchanged.
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                    return;
                }
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                int marginPx = dip2px(tabLayout.getContext(), margin);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    // Content width is the current width minus padding, e.g. 200 px with 24 px on
                    // each side gives 152 px. Fixing that width with weight 0 and clearing the
                    // padding makes each tab, and its indicator, as wide as its content.
                    int width = tabView.getWidth() - tabView.getPaddingLeft() - tabView.getPaddingRight();
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // A tab not yet measured (width 0 or less) keeps its old width and weight but
                    // still gets the margins.
                    if (width > 0) {
                        params.width = width;
                        params.weight = 0;
                    }
                    params.leftMargin = marginPx;
                    params.rightMargin = marginPx;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * 图片着色
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // Mutating first keeps the tint off other users of the same drawable. Callers must use the
        // returned drawable, since wrap may return a different object.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 控件圆角（dp），API 21 起
     */
    public static void setViewCorner(Context context, View view, int radius) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The dp radius is converted once. getOutline reads the view's current size each time, so
        // the corners follow resizes.
        final float radiusPx = dip2px(context, radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        // Without clipping to the outline, the outline would only shape the shadow, and the
        // content would keep square corners.
        view.setClipToOutline(true);
    }

    /**
     * 主题色：pref statusColor，其次 themeColor，再次默认色
     */
    private static int getThemeColor(Context context) {
        int color = SharedPreUtils.getPreIntInfo(context, "statusColor");
        // 0 in statusColor counts as unset.
        if (color != 0) {
            return color;
        }
        String themeColor = SharedPreUtils.getPreStringInfo(context, "themeColor");
        if (!isEmpty(themeColor)) {
            try {
                return Color.parseColor(themeColor);
            } catch (IllegalArgumentException e) {
                PrintLog.printError(TAG, "主题色错误:" + themeColor);
            }
        }
        return context.getResources().getColor(R.color.common_sort_text_sel);
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key or a JSON null gives null. getAsString on a nested object or array would
        // throw.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean sameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static String encode(String value) {
        try {
            // A null value encodes as "". URLEncoder uses form encoding, so a space becomes '+'.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
