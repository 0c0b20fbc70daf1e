/*
 * Turns a page code with string params, or a link string, into a started screen. navigate(ctx,
 * url, bool) first splits a link into a code and decoded query params. openPage then picks the
 * target: a fixed branch per known code, the SCREENS table, a tab switch on the home page, or a
 * web page on the API host built by pageUrl. Every path ends in start, which adds
 * FLAG_ACTIVITY_NEW_TASK when needed and only logs launch failures. The only shared state is
 * HomePageActivity.homePageActivityInstance and the table, which is filled once at class load.
 */
package com.ixtalor.qingkcloud.general.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.civilization.CivilizationActDetailActivity;
import com.ixtalor.qingkcloud.mvc.civilization.ordersheet.CitizenOrderListActivity;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.livebroadcast.LiveVideoBroadDetailActivity;
import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoDetailActivity;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogDetailActivity;
import com.ixtalor.qingkcloud.mvc.personal.ParentMessageActivity;
import com.ixtalor.qingkcloud.mvc.video.CategoryVideoListActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.ixtalor.qingkcloud.mvc.website.WebSiteActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转：按页面编码（或链接）打开对应页面
 * <pre>
 * page code            screen                                   extras (from the params)
 * -------------------  ---------------------------------------  ---------------------------------
 * newsDetail           mvc.newsblog.NewsBlogDetailActivity      newsID
 * videoDetail          mvc.livevideo.LiveVideoDetailActivity    videoID, videoPercent; videoType
 *                                                               "video" when absent
 * categoryVideoDetail  mvc.livevideo.LiveVideoDetailActivity    videoType "categoryVideo",
 *                                                               categoryVideoID, videoPercent
 * liveVideoDetail      mvc.livevideo.LiveVideoDetailActivity    videoType "liveVideo",
 *                                                               liveVideoID and/or componentId
 * webView              mvc.webpage.CommonWebActivity            every param as an extra
 *                                                               (web_page_style, url, ...); url
 *                                                               is URL-decoded
 * login                mvc.login.LoginActivity                  every param (page_from, ...)
 * myInfoPage           mvc.homepage.HomePageActivity            "my" tab (switchIndexMy; a new
 *                                                               home page honours the pref
 *                                                               toIndexMy_...)
 * newsList             HomePageActivity.changeToFragment        componentId (the news list
 *                      ("xinwenzixun", componentId)             component); without a home page
 *                                                               it opens as a web page
 * notificationMessagePage
 *                      mvc.personal.ParentMessageActivity       every param
 * recommend-list       mvc.website.WebSiteActivity              every param
 * classifyvideo-list   mvc.video.CategoryVideoListActivity      every param (showType, ...)
 * liveVideoBroadDetailPage
 *                      mvc.livebroadcast.LiveVideoBroad-        every param (liveVideoID, ...)
 *                      DetailActivity
 * civilizationActDetail
 *                      mvc.civilization.CivilizationActDetail-  every param, and "url" = the page
 *                      Activity                                 as for any other code (below)
 * citizenslist         mvc.civilization.ordersheet.Citizen-     every param, and "url" = the page
 *                      OrderListActivity                        as for any other code (below)
 * any other code       mvc.webpage.CommonWebActivity            "url" = the API host +
 * (searchList,                                                  "/page/" + code + "?" + params,
 *  lotteryDetailPage,                                           "page_style" = code
 *  subjectDetailPage, registPage, ...)
 * </pre>
 * Links (navigate(ctx, url), openLink, push target_url):
 * <ul>
 * <li>"http…", "https…", "www…": webView with that url.</li>
 * <li>"qk…": an in-app link "&lt;scheme starting with qk&gt;://&lt;pageCode&gt;?k=v&amp;…" (or
 * "qk…:&lt;pageCode&gt;?…"); the query becomes the params of the page code above.</li>
 * <li>anything else: "&lt;pageCode&gt;[?k=v&amp;…]".</li>
 * </ul>
 * The boolean of the calls says whether the caller is an activity screen: when false (e.g. a
 * push click) or when the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added.
 */
public class PageNavigator {
    private static final String TAG = "PageNavigator";
    /** 表中按编码直接打开界面的各行 */
    private static final Map<String, Class<?>> SCREENS = new HashMap<String, Class<?>>();
    static {
        // These codes get their params unchanged as extras. openPage checks this table only after
        // its explicit branches, so a code added here that one of those branches already handles
        // has no effect.
        SCREENS.put("notificationMessagePage", ParentMessageActivity.class);
        SCREENS.put("recommend-list", WebSiteActivity.class);
        SCREENS.put("classifyvideo-list", CategoryVideoListActivity.class);
        SCREENS.put("liveVideoBroadDetailPage", LiveVideoBroadDetailActivity.class);
        SCREENS.put("civilizationActDetail", CivilizationActDetailActivity.class);
        SCREENS.put("citizenslist", CitizenOrderListActivity.class);
    }

    protected PageNavigator() {
    }

    /**
     * 按页面编码打开页面
     */
    public static void openPage(Context context, String pageCode, Map<String, String> params, boolean fromActivity) {
        // A null context or an empty code is ignored silently: no screen opens and nothing is
        // logged.
        if (context == null || CommonUtils.isEmpty(pageCode)) {
            return;
        }
        // Works on a copy, so the puts below never change the caller's map; a null params map
        // behaves like an empty one.
        Map<String, String> extras = params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params);
        PrintLog.printDebug(TAG, "openPage:" + pageCode + " " + extras);
        Intent intent = new Intent();
        // The branches run in order and the first match wins. Intent branches fall through to the
        // shared extras loop, while the home-page and web-page branches start their own intent and
        // return.
        if ("newsDetail".equals(pageCode)) {
            intent.setClass(context, NewsBlogDetailActivity.class);
        } else if ("videoDetail".equals(pageCode)) {
            // Keeps a videoType the caller gave unless CommonUtils.isEmpty reports it empty, so ""
            // is replaced; liveVideoDetail below always overwrites it.
            putIfAbsent(extras, "videoType", "video");
            intent.setClass(context, LiveVideoDetailActivity.class);
        } else if ("categoryVideoDetail".equals(pageCode)) {
            putIfAbsent(extras, "videoType", "categoryVideo");
            intent.setClass(context, LiveVideoDetailActivity.class);
        } else if ("liveVideoDetail".equals(pageCode)) {
            extras.put("videoType", "liveVideo");
            intent.setClass(context, LiveVideoDetailActivity.class);
        } else if ("webView".equals(pageCode)) {
            if (extras.containsKey("url")) {
                extras.put("url", decode(extras.get("url")));
            }
            intent.setClass(context, CommonWebActivity.class);
        } else if ("login".equals(pageCode)) {
            intent.setClass(context, LoginActivity.class);
        } else if ("myInfoPage".equals(pageCode)) {
            openHomePage(context, fromActivity, "my", null);
            return;
        } else if ("newsList".equals(pageCode) && HomePageActivity.homePageActivityInstance != null
                && !CommonUtils.isEmpty(extras.get("componentId"))) {
            // Reached only when a home page instance exists and componentId is non-empty;
            // otherwise newsList falls through to the SCREENS check and, not being listed there,
            // to openWebPage.
            openHomePage(context, fromActivity, "xinwenzixun", extras.get("componentId"));
            return;
        } else if (SCREENS.containsKey(pageCode)) {
            // Only a mapped class that is CommonWebActivity or a subclass of it gets a computed
            // url extra. It is built from the params before being added, so the url never contains
            // itself.
            if (CommonWebActivity.class.isAssignableFrom(SCREENS.get(pageCode))) {
                extras.put("url", pageUrl(context, pageCode, extras));
            }
            intent.setClass(context, SCREENS.get(pageCode));
        } else {
            // An unknown code is not an error: it becomes a web page named after the code, with
            // the params in its query string.
            openWebPage(context, pageCode, extras, fromActivity);
            return;
        }
        // Every extra is a String extra, so receiving screens read even numeric ids such as newsID
        // as strings.
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        start(context, intent, fromActivity);
    }

    public static void navigate(Context context, String pageCode, Map<String, String> params, boolean fromActivity) {
        openPage(context, pageCode, params, fromActivity);
    }

    public static void open(Context context, String pageCode, Map<String, String> params, boolean fromActivity) {
        openPage(context, pageCode, params, fromActivity);
    }

    /**
     * 打开链接（网页、qk 站内链接、推送的 target_url）
     */
    public static void navigate(Context context, String url, boolean fromActivity) {
        if (context == null || CommonUtils.isEmpty(url)) {
            return;
        }
        // Surrounding spaces are dropped. The lowercase copy is used only for prefix tests, so the
        // url and params keep their original case.
        String link = url.trim();
        String lower = link.toLowerCase();
        if (lower.startsWith("http") || lower.startsWith("www")) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", lower.startsWith("www") ? "http://" + link : link);
            openWebView(context, params, fromActivity);
            return;
        }
        if (lower.startsWith("qk")) {
            int schemeEnd = link.indexOf("://");
            if (schemeEnd >= 0) {
                link = link.substring(schemeEnd + 3);
            } else if (link.indexOf(':') >= 0) {
                link = link.substring(link.indexOf(':') + 1);
            }
        }
        String code = link;
        Map<String, String> params = new HashMap<String, String>();
        int query = link.indexOf('?');
        if (query >= 0) {
            code = link.substring(0, query);
            // Pairs are split on & and their values decoded as UTF-8; a later duplicate key
            // replaces an earlier one.
            for (String pair : link.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                // A pair without = or with an empty name, such as flag or =5, is skipped; the key
                // is used as written.
                if (eq > 0) {
                    params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        // Trailing slashes go first, then one page/ prefix, so page/searchList/?kw=a%20b yields
        // code searchList with kw = "a b".
        while (code.endsWith("/")) {
            code = code.substring(0, code.length() - 1);
        }
        if (code.startsWith("page/")) {
            code = code.substring("page/".length());
        }
        openPage(context, code, params, fromActivity);
    }

    /**
     * Both one-argument forms derive fromActivity from the context type, so a non-Activity context
     * always gets a new task.
     */
    public static void navigate(Context context, String url) {
        navigate(context, url, context instanceof Activity);
    }

    public static void openLink(Context context, String url) {
        navigate(context, url, context instanceof Activity);
    }

    /**
     * 首页：tab "my" 是我的，其他为 changeToFragment 的组件类型
     */
    private static void openHomePage(Context context, boolean fromActivity, String tab, String componentId) {
        HomePageActivity home = HomePageActivity.homePageActivityInstance;
        // With no home page alive, the request for the 我的 tab is left as a preference flag; other
        // tabs are not remembered this way.
        if (home == null && "my".equals(tab)) {
            SharedPreUtils.setBooleanToPre(context, "toIndexMy_pfcppaqpffxdsrboxtvvcxxtosxfrdfa", true);
        }
        if (home != null) {
            if ("my".equals(tab)) {
                home.switchIndexMy();
            } else {
                home.changeToFragment(tab, componentId);
            }
        }
        // Called from the home page itself, no intent is sent. From anywhere else, CLEAR_TOP with
        // SINGLE_TOP brings the existing home page forward and closes the screens above it,
        // instead of stacking a second one.
        if (context != home) {
            Intent intent = new Intent(context, HomePageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            start(context, intent, fromActivity);
        }
    }

    private static void openWebView(Context context, Map<String, String> params, boolean fromActivity) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        start(context, intent, fromActivity);
    }

    /**
     * 没有对应界面的页面编码：由接口服务器的 /page/&lt;code&gt; 网页显示
     */
    private static void openWebPage(Context context, String pageCode, Map<String, String> params, boolean fromActivity) {
        // The screen gets only these two extras; the params travel inside the url's query string.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("url", pageUrl(context, pageCode, params));
        extras.put("page_style", pageCode);
        openWebView(context, extras, fromActivity);
    }

    /**
     * 接口服务器上页面编码的网页地址，参数在查询串中
     */
    private static String pageUrl(Context context, String pageCode, Map<String, String> params) {
        // Only the scheme and encoded authority of the API address are kept, so any path it has is
        // replaced by /page/<code>.
        Uri api = Uri.parse(AppConfig.getApiUrl(context));
        StringBuilder url = new StringBuilder();
        url.append(api.getScheme()).append("://").append(api.getEncodedAuthority()).append("/page/").append(pageCode);
        // Keys and values are URL-encoded in HashMap order; e.g. {kw: "a b"} for searchList ends
        // in /page/searchList?kw=a+b, and empty params leave no ? at all.
        String separator = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = "&";
        }
        return url.toString();
    }

    private static void start(Context context, Intent intent, boolean fromActivity) {
        // fromActivity counts only when the context really is an Activity. Either a false flag or
        // a non-Activity context adds NEW_TASK, which Android requires when starting from a
        // non-Activity context.
        if (!fromActivity || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            PrintLog.printError(TAG, "打开页面失败:" + e);
        }
    }

    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        if (CommonUtils.isEmpty(map.get(key))) {
            map.put(key, value);
        }
    }

    private static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // A malformed escape such as a lone % makes decode throw, and the raw value is
            // returned unchanged.
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static String encode(String value) {
        try {
            // null is encoded as an empty string; an encoding failure also yields "" instead of
            // failing the whole url.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
