/*
 * Shows one web page in the app's BaseWebView inside the BaseActivity title bar.
 * onBeforeSetContentLayout settles the page style and, with it, pageCode. initView wires the
 * title-bar buttons, and initData turns the extras into webUrl through pageUrl, sets the login
 * cookie and loads the page. After each load the close and share buttons follow the web view's
 * history and share data, and Back walks the page history first. onDestroy tears the web view
 * down, after which every handler finds it null.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ShareBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.ToaskShow;

import java.net.URLDecoder;

/**
 * 通用网页界面（应用内浏览器），页面由 BaseWebView 显示
 * <p>
 * Extras (all optional Strings):
 * <ul>
 * <li>"url": the page. A URL-encoded one ("http%3A...") is decoded first; "www..." gets "http://".</li>
 * <li>"web_page_style" or "page_style": the page style. Without a url the page is the API
 * host's page for the style, {@code <scheme>://<host:port>/page/<style>} (e.g. registXieYi,
 * loginPage). Subclasses name their own style through getDefaultPageStyle().</li>
 * <li>"login_type": with a style page, passed on as its login_type query parameter ("qq", "sina":
 * the third-party login page, whose cookies BaseWebView reads before closing this screen).</li>
 * <li>"web_title": the title; without it the page's own title is shown.</li>
 * </ul>
 * The title bar's share button shows once the page has set what to share (androidObj.govWebShare) and
 * shares that through the share panel.
 * Results handled: the login that BaseWebView starts (request code BaseWebView.INTENT_REQUEST_CODE)
 * reloads the page with the login cookie; a scan started by the page (androidObj.toScan) opens a
 * scanned web address, or shows the scanned text.
 */
public class CommonWebActivity extends BaseActivity {
    private static final String TAGS = "CommonWebActivity";

    private BaseWebView webView;
    /** 页面样式 */
    private String pageStyle;
    /** 打开的网页地址 */
    private String webUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected String setTitle() {
        return getIntent().getStringExtra("web_title");
    }

    @Override
    protected void onBeforeSetContentLayout() {
        // Lookup order is "web_page_style", then "page_style", then the subclass default, and the
        // first non-empty one wins. pageCode falls back to "webView" when all three are empty; it
        // is also handed to the share panel.
        pageStyle = getIntent().getStringExtra("web_page_style");
        if (CommonUtils.isEmpty(pageStyle)) {
            pageStyle = getIntent().getStringExtra("page_style");
        }
        if (CommonUtils.isEmpty(pageStyle)) {
            pageStyle = getDefaultPageStyle();
        }
        pageCode = CommonUtils.isEmpty(pageStyle) ? "webView" : pageStyle;
    }

    /**
     * 没有 url 和页面样式时使用的页面样式，由子类给出
     */
    protected String getDefaultPageStyle() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.commonWeb_content);
        // Share and close start hidden. setWebViewOnLoadFinish shows them once a loaded page has
        // share data or back history.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView is null after onDestroy, and the page may not have set share data yet.
                // In either case the tap does nothing.
                ShareBean bean = webView == null ? null : webView.getShareBean();
                if (bean != null) {
                    shareAction(CommonWebActivity.this, v, bean.getTitle(), bean.getDiscrip(), bean.getIcon(),
                            bean.getShareUrl(), pageCode);
                }
            }
        });
        serachButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Needed so the cookies set by setWebViewCookie are sent with page requests.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void initData() {
        // webUrl is kept for onActivityResult, which reloads it when the web view reports no
        // current URL.
        webUrl = pageUrl();
        PrintLog.printDebug(TAGS, "打开网页:" + webUrl + " 页面样式:" + pageStyle);
        // Neither a url nor a page style: there is nothing to show.
        if (CommonUtils.isEmpty(webUrl)) {
            ToaskShow.showToast(this, getString(R.string.empty_str_show), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        if (CommonUtils.isLogin(this)) {
            // This runs before loadUrl, so whatever setWebViewCookie stores is in place for the
            // first request.
            CommonUtils.setWebViewCookie(this, webUrl);
        }
        webView.loadUrl(webUrl);
    }

    /**
     * 网页地址：extra "url"，没有时为接口服务器上该页面样式的网页
     */
    private String pageUrl() {
        // A non-empty "url" extra always wins. The style page is built only when there is no url.
        String url = getIntent().getStringExtra("url");
        if (!CommonUtils.isEmpty(url)) {
            if (url.startsWith("http%3A") || url.startsWith("https%3A")) {
                try {
                    // Only a url starting with an encoded http or https scheme is decoded. If
                    // decoding throws, the url is kept as it came and still loaded.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    PrintLog.printError(TAGS, "url 解码失败:" + e);
                }
            }
            // Ad links may start with "www" and no scheme, which the web view cannot load.
            if (url.toLowerCase().startsWith("www")) {
                url = "http://" + url;
            }
            return url;
        }
        if (CommonUtils.isEmpty(pageStyle)) {
            return null;
        }
        // Only the scheme and authority (host and port) of the API address are reused; its path
        // and query are dropped. appendPath encodes pageStyle as one segment, so a "/" in it does
        // not add a level.
        Uri api = Uri.parse(AppConfig.getApiUrl(this));
        Uri.Builder page = new Uri.Builder().scheme(api.getScheme()).encodedAuthority(api.getEncodedAuthority())
                .appendPath("page").appendPath(pageStyle);
        String loginType = getIntent().getStringExtra("login_type");
        if (!CommonUtils.isEmpty(loginType)) {
            page.appendQueryParameter("login_type", loginType);
        }
        return page.build().toString();
    }

    /**
     * 页面加载完成：能后退时显示“关闭”，页面设置了分享内容（govWebShare）时显示“分享”
     */
    @Override
    public void setWebViewOnLoadFinish() {
        super.setWebViewOnLoadFinish();
        if (webView != null) {
            // canGoBack is read after every load, so close appears once the user has followed a
            // link and is hidden on a load with no back history.
            closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            shareButton.setVisibility(webView.getShareBean() != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 返回键（和标题栏返回）先在网页里后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it either steps back in the page history or finishes the
        // screen, so super never sees KEYCODE_BACK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is checked first because parseActivityResult returns null for any request code
        // other than the scanner's, letting the login result fall through.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            showScanResult(scanResult.getContents());
            return;
        }
        if (requestCode == BaseWebView.INTENT_REQUEST_CODE) {
            // 网页要求登录，登录成功后带着登录 cookie 重新加载
            if (resultCode == RESULT_OK && CommonUtils.isLogin(this) && webView != null) {
                // The current URL is preferred so the user returns to the page that asked for the
                // login. webUrl is the fallback when it is empty.
                String url = webView.getCurrentUrl();
                if (CommonUtils.isEmpty(url)) {
                    url = webUrl;
                }
                CommonUtils.setWebViewCookie(this, url);
                webView.loadUrl(url);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 扫一扫的结果：网址在本页打开，其他内容提示出来；取消时 contents 为 null
     */
    private void showScanResult(String contents) {
        PrintLog.printDebug(TAGS, "扫描结果:" + contents);
        if (CommonUtils.isEmpty(contents) || webView == null) {
            return;
        }
        if (contents.startsWith("http://") || contents.startsWith("https://")) {
            webView.loadUrl(contents);
        } else {
            ToaskShow.showToast(this, "扫描结果：" + contents, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onPause();
            // Loading an empty document stops the current page and its media before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // The web view is taken out of its parent before destroy, which WebView expects.
            // Nulling the field then turns the share, load-finish, back and result handlers into
            // no-ops.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
