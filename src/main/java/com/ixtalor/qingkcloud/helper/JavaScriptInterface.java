/*
 * Page script calls this object to open a tapped image. The address is checked, the work is posted
 * to the main thread, and the address is URL-encoded and passed to PageNavigator as the url
 * parameter of the webView page.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixtalor.qingkcloud.general.stat.PageNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情页的JS桥（注册名 "imagelistner"）：页面中点击图片时调用
 * window.imagelistner.openImage(src)，在应用的网页容器中打开该图片，
 * the same way BaseWebView opens links tapped in a news page.
 */
public class JavaScriptInterface {

    private static final String TAG = "JavaScriptInterface";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /**
     * 查看图片
     *
     * @param img 图片地址
     */
    @JavascriptInterface
    public void openImage(final String img) {
        PrintLog.printDebug(TAG, "openImage:" + img);
        if (TextUtils.isEmpty(img)) {
            return;
        }
        // Methods marked JavascriptInterface run off the main thread, so opening the page is
        // posted to the main looper's handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> urlMap = new HashMap<String, String>();
                try {
                    // The address is encoded so it travels as a single url parameter value. If
                    // encoding fails, the error is logged and no page is opened.
                    urlMap.put("url", URLEncoder.encode(img, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    PrintLog.printError(TAG, "erroeInfo " + e);
                    return;
                }
                PageNavigator.openPage(context, "webView", urlMap, true);
            }
        });
    }
}
