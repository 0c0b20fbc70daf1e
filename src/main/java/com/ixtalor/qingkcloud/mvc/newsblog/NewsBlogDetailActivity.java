/*
 * Shows one news item in a WebView. initData sends the news ID from the launching intent as a
 * detail request, turns the reply body into a NewsBlogBean, and loads its details URL with
 * app_flag added once the WebView cookie has been set. That tagged URL is kept in temContentString
 * and loaded again when the user comes back from login or registration. The back key and the
 * toolbar arrow use the same rule to step back through WebView history or close the screen. The
 * share button works from the loaded item, and on destroy the activity takes transient audio focus
 * and tears the WebView down.
 */
package com.ixtalor.qingkcloud.mvc.newsblog;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.NewsBlogBean;
import com.ixtalor.qingkcloud.general.api.ApiRequest;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.general.commonview.NetErrorLayout;
import com.ixtalor.qingkcloud.general.commonview.RefreshListener;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.UnreadMessageListener;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.FixAdjustPan;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.JavaScriptInterface;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.ToaskShow;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 新闻详情界面
 */

public class NewsBlogDetailActivity extends BaseActivity {

    /**
     * Log tag for this screen; the separate TAG used in some calls is defined outside this class.
     */
    private static final String TAGS = "NewsBlogDetailActivity";

    public static final int INTENT_REQUEST_CODE = 1;
    /**
     * Details URL with app_flag appended; it stays empty until a detail load succeeds, and
     * onResume checks for that before reloading.
     */
    private String temContentString = "";
    /**
     * Set when the share button is pressed, so the onPause that follows leaves the WebView
     * running; onResume clears it again.
     */
    private boolean clickShare = false;
    /**
     * Parsed news detail; it stays null until the request succeeds, and while it is null the share
     * button does nothing.
     */
    private NewsBlogBean item;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * URL shown when back was pressed, compared with currentUrl to decide between going back and
     * finishing.
     */
    private String preUrl;
    /**
     * URL read right after the last goBack; it is null until the first goBack.
     */
    private String currentUrl;


    @BindView(R.id.newsblog_detailLayout)
    RelativeLayout newsblogDetailLayout;

    @BindView(R.id.newsblog_content)
    BaseWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_blog_detail;
    }

    @Override
    protected boolean hasNavigaButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void initView() {
        LogUtils.d(TAG, "initView() called");
        showLoadingView(true,newsblogDetailLayout);


        // Runs only on API 19 and 20, i.e. KitKat but not Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 4.4键盘显示解决方案
            FixAdjustPan.assistActivity(this);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The focus listener only logs the change; it is passed to every focus request made by
        // requestAudioFocus.
        listener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                PrintLog.printError(TAG, "onAudioFocusChange: " + focusChange);

            }
        };

        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item != null) {
                    String shareUrl = item.getDetailsUrl();
                    if (!CommonUtils.isEmpty(shareUrl)) {
                        if (shareUrl.contains("?")) {
                            shareUrl = shareUrl + "&shareSource=qingk";
                        } else {
                            shareUrl = shareUrl + "?shareSource=qingk";
                        }
                    }
                    String imgUrl = "";
                    // The icon is shared only when isUsedImg is exactly "1"; in every other case
                    // an empty image URL is passed.
                    if ("1".equals(item.getIsUsedImg())) {
                        imgUrl = item.getIcon();
                    }
                    String shareContent = item.getShareContent();
                    // With no share text set, the news title is used as the text too.
                    if (CommonUtils.isEmpty(shareContent)) {
                        shareContent = item.getNewsTitle();
                    }
                    clickShare = true;
                    shareAction(NewsBlogDetailActivity.this, newsblogDetailLayout,
                            item.getNewsTitle(), shareContent, imgUrl, shareUrl, "newsDetail");
                }

            }
        });
        serachButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        CookieManager.getInstance().setAcceptCookie(true);

        // Download results arrive through myHandler, so what=0 shows the saved-to-folder toast and
        // what=1 shows the failure toast.
        webView.setDownDPXListener(new BaseWebView.DownDPXListener() {

            @Override
            public void downComplete() {
                myHandler.sendEmptyMessage(0);
            }

            @Override
            public void downFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
        webView.setPageType("newsDetail");

    }

    @Override
    public void initData() {
        webView.addJavascriptInterface(new JavaScriptInterface(this),
                "imagelistner");


         if (webView.canGoBack()) {
             shareButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
         } else {
             closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     NewsBlogDetailActivity.this.finish();
                  }
             });
         }
         // Back rule, shared with onKeyDown: with no history the screen finishes. With history, it
         // finishes when the URL at the press equals the URL recorded after the previous goBack;
         // otherwise it goes back one page and records the URL it reads.
         toolbar.setNavigationOnClickListener(new View.OnClickListener() {

             @Override
                 public void onClick(View v) {
                 preUrl = webView.getUrl();
                     if (webView.canGoBack()) {
                     PrintLog.printError(TAGS, "返回之后url:" + webView.getUrl());
                     if (preUrl.equals(currentUrl)) {
                         NewsBlogDetailActivity.this.finish();
                     } else {
                        webView.goBack();
                          currentUrl = webView.getUrl();
                     }
                } else {
                   NewsBlogDetailActivity.this.finish();
              }
         }
         });




        PrintLog.printError(TAGS, "获取新闻资讯详情信息");
        String newsID = getIntent().getStringExtra("newsID");

        // Request parameters: the model is news, the method is detail, the ID comes from the
        // "newsID" intent extra, and addFlag is "true".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("model", "news");
        map.put("method", "detail");
        map.put("newsId", newsID);
        map.put("addFlag", "true");
        ApiRequest<String> apiRequest = new ApiRequest<String>(map, this);
        apiRequest.execute(new RequestCallback() {

            // Network or system failure: an error layout is put over the content, and its refresh
            // shows the loading dialog and runs initData again. The share button is hidden until a
            // refresh.
            @Override
            public void systemError(Request request, String logString,
                                    Exception e) {
                try {
                    NetErrorLayout netErrorLayout = new NetErrorLayout(
                            NewsBlogDetailActivity.this, new RefreshListener() {
                        @Override
                        public void refresh() {
                            showLoadingDialog(true);
                            initData();
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    });
                    newsblogDetailLayout.addView(netErrorLayout);
                    showLoadingView(false,newsblogDetailLayout);
                    shareButton.setVisibility(View.GONE);
                } catch (Exception e2) {
                    PrintLog.printError(TAGS, e2.getMessage());
                }


            }

            @Override
            public void retLoad(String ret) {

            }

            @Override
            public void loadString(String loadString) {
                try {
                    // The reply wraps everything in "results", and a "ret" of "100" counts as
                    // success; any other value shows the server "msg" as a toast.
                    String results = GsonUtils.getNoteJsonString(loadString,
                            "results");
                    String ret = GsonUtils.getNoteJsonString(results, "ret");
                    if ("100".equals(ret)) {
                        showLoadingView(false,newsblogDetailLayout);
                        String strBody = GsonUtils.getNoteJsonString(results,
                                "body");
                        Gson gson = new Gson();
                        // Only inside this success branch is item set, which is what enables the
                        // share button.
                        item = gson.fromJson(strBody, NewsBlogBean.class);
                        if ("aoduawtvvuqcspcsbdcupprxxpprqbcu"
                                .equals("pfcppaqpffxdsrboxtvvcxxtosxfrdfa")) {
                            mCenterTitleView.setText("");
                        } else {
                            mCenterTitleView.setText(item.getComponentName());
                        }
                        // An empty details URL is treated as no content: the error layout shows
                        // the no-content text without its loading image, and sharing is hidden.
                        if (CommonUtils.isEmpty(item.getDetailsUrl())) {
                            NetErrorLayout netErrorLayout = new NetErrorLayout(
                                    NewsBlogDetailActivity.this, new RefreshListener() {
                                @Override
                                public void refresh() {
                                    showLoadingDialog(true);
                                    initData();
                                    shareButton.setVisibility(View.VISIBLE);
                                }
                            });
                            netErrorLayout.setErrorTips(getResources()
                                    .getString(R.string.nocontent_zixun));
                            netErrorLayout.hiddLoadImg();
                            newsblogDetailLayout.addView(netErrorLayout);
                            shareButton.setVisibility(View.GONE);
                        } else {
                            temContentString = item.getDetailsUrl();

                            if (temContentString != null
                                    && temContentString.contains("?")) {
                                temContentString = temContentString + "&app_flag=true";
                            } else {
                                temContentString = temContentString + "?app_flag=true";
                            }
                            PrintLog.printDebug(TAG, "score:" + item.getScore());
                            // A non-empty score is shown as a points toast for reading the news.
                            if (!CommonUtils.isEmpty(item.getScore())) {
                                ToaskShow.getInstance().ToastShow(
                                        NewsBlogDetailActivity.this, null, item.getScore(),
                                        "阅读资讯");
                            }
                            // The cookie is set before the URL is loaded, so the first page
                            // request already carries it.
                            CommonUtils.setWebViewCookie(
                                    NewsBlogDetailActivity.this, temContentString);

                            // The load is posted to run on a later pass of the main loop. The null
                            // check is there because onDestroy sets webView to null if the screen
                            // closes first.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {
                                        webView.loadUrl(temContentString);
                                    }

                                }
                            });

                        }


                    } else {
                        showLoadingView(false,newsblogDetailLayout);
                        ToaskShow.showToast(NewsBlogDetailActivity.this,
                                CommonUtils.removeQuotes(GsonUtils
                                        .getNoteJsonString(results, "msg")), Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    // A parse failure also shows the retry layout; its refresh uses the inline
                    // loading view instead of the loading dialog.
                    PrintLog.printError(TAGS, e.getMessage());
                    NetErrorLayout netErrorLayout = new NetErrorLayout(
                            NewsBlogDetailActivity.this, new RefreshListener() {
                        @Override
                        public void refresh() {
                            showLoadingView(true,newsblogDetailLayout);
                            initData();
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    });
                    newsblogDetailLayout.addView(netErrorLayout);
                    showLoadingView(false,newsblogDetailLayout);
                    shareButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void loadList(List list) {

            }
        });

    }


    /**
     * Runs on the main thread, so the download callbacks can show toasts whatever thread they fire
     * on.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    ToaskShow.showToast(NewsBlogDetailActivity.this, "文件已保存到"
                                    + AppConfig.DEFAULT_SAVE_FILE_PATH + "文件夹中",
                            Toast.LENGTH_LONG);

                    break;
                case 1:
                    ToaskShow.showToast(NewsBlogDetailActivity.this, "文件下载失败",
                            Toast.LENGTH_SHORT);

                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置返回键动作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open share popup takes the back press first: it is dismissed and the field
            // cleared, and navigation is left alone for that press.
            if (sharePop != null && sharePop.isShowing()) {
                sharePop.dismiss();
                sharePop = null;
                return false;
            } else {
                PrintLog.printError(TAGS, "返回之前url:" + webView.getUrl());
                preUrl = webView.getUrl();
                if (webView.canGoBack()) {
                    PrintLog.printError(TAGS, "返回之后url:" + webView.getUrl());
                    if (preUrl.equals(currentUrl)) {
                        NewsBlogDetailActivity.this.finish();
                    } else {
                       webView.goBack();
                       currentUrl = webView.getUrl();
                    }
                } else {
                    NewsBlogDetailActivity.this.finish();
                }
                // Returning true consumes the key, so the superclass does not finish the activity
                // a second time after goBack.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 处理返回页面登录成功
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The page is reloaded with a fresh cookie only when
        // the user is logged in, the stored login-return flag is set, and pageFrom is "loginPage".
        if (RESULT_OK == resultCode) {
            boolean isFromLogin = SharedPreUtils.getPreBooleanInfo(this,
                    "pfcppaqpffxdsrboxtvvcxxtosxfrdfafromLogin");
            PrintLog.printDebug(TAG, "pageFrom:" + data.getStringExtra("pageFrom"));
            if (CommonUtils.isLogin(this) && isFromLogin
                    && "loginPage".equals(data.getStringExtra("pageFrom"))) {
                CommonUtils.setWebViewCookie(this, temContentString);
                webView.loadUrl(temContentString);
                // Clearing the flag makes the reload happen once per login.
                SharedPreUtils.setBooleanToPre(this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfafromLogin",
                        false);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Transient music focus is taken before the WebView is torn down, so other players get a
        // focus-loss callback.
        requestAudioFocus();
        if (webView != null) {
            webView.onPause();
            webView.requestAudioFocus();

            // Teardown order: the WebView is paused, switched to a software layer, loaded with a
            // blank document, has its history cleared, and is detached from its parent before
            // destroy, since a WebView must be out of the view tree when destroyed.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }


            webView.removeAllViews();
            webView.destroy();

            // Setting the field to null is what the null checks in the posted load, onResume and
            // onPause depend on.
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Requests transient music focus. It tries at most 10 times and stops at the first grant.
     * While this app holds focus, other players get a focus-loss callback.
     */
    public void requestAudioFocus() {
        int requestCount = 0;
        while (true) {
            int request = audioManager
                    .requestAudioFocus(listener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                PrintLog.printError(TAG, "I get Audio right: ");
                break;
            }
            // The counter is pre-incremented, so the first failure sees 1 and the tenth failed
            // request ends the loop.
            if (++requestCount >= 10) {
                break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // After registration a stored flag asks for a reload of the saved URL. A cookie is set
        // only if the user is now logged in, and the flag is cleared so this happens once.
        boolean isFromRegist = SharedPreUtils.getPreBooleanInfo(
                NewsBlogDetailActivity.this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfaisFromRegist");
        PrintLog.printError(TAGS, "zhixing  onResume" + isFromRegist);
        if (isFromRegist && !CommonUtils.isEmpty(temContentString)) {
            if (CommonUtils.isLogin(NewsBlogDetailActivity.this)) {
                PrintLog.printError(TAGS, "hasLogin");
                CommonUtils.setWebViewCookie(NewsBlogDetailActivity.this,
                        temContentString);
            }
            webView.loadUrl(temContentString);
            SharedPreUtils.setBooleanToPre(NewsBlogDetailActivity.this,
                    "pfcppaqpffxdsrboxtvvcxxtosxfrdfaisFromRegist", false);
        }

        // The unread-message indicator is checked again on each resume and shown or hidden to
        // match.
        CommonUtils.isHasUnreadMessage(this, new UnreadMessageListener() {

            @Override
            public void onUnreadMessage() {
                xiaoXiView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNoUnreadMessage() {
                xiaoXiView.setVisibility(View.GONE);

            }
        });

        // Cleared here so the next pause that does not come from sharing pauses the WebView as
        // usual.
        clickShare = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // While the share UI covers the screen after a share press, the WebView is not paused and
        // no focus is requested.
        if (webView != null && !clickShare) {
            webView.onPause();
            webView.requestAudioFocus();
        }
    }


}
