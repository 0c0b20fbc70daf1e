/*
 * Hosts one web page inside a HomePageActivity. It asks ComponentModel for a component's record by
 * id, receives it in loadDataSuccess, and loads the record's URL into the bound web view while
 * showing the component name in the head bar. onCreateView inflates the layout once and keeps it;
 * initView reads the arguments, and setShareListener starts the record request on every call. The
 * static instance field points at the live fragment between onCreateView and onDestroyView. Files
 * picked in the chooser return through onActivityResult to the upload callback stored by
 * openFileChooserImpl or openFileChooserImplForAndroid5.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CompenInfo;
import com.ixtalor.qingkcloud.general.basefragement.BaseFragment;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.general.listener.LoadDataListener;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.circle.model.ComponentModel;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.homepage.view.HeadBarView;

import java.util.List;

/**
 * @description 网页Fragment
 */

public class WebFragment extends BaseFragment implements LoadDataListener {
    private static final String TAG = "WebFragment";
    /**
     * Static handle to the fragment, created by newStance, replaced with this in each onCreateView
     * and cleared in onDestroyView, so getInstance returns null while no view exists.
     */
    public static WebFragment instance;//对象
    /**
     * Pending single-URI upload callback, answered once under request code 1 in onActivityResult
     * and then cleared.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-URI upload callback for the Android 5 chooser, answered under request code 2
     * and then cleared; it gets an empty array, not null, when no file was picked.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Host activity, used for the title check, login checks, cookies and sharing.
     */
    private HomePageActivity mContext;
    /**
     * Inflated layout, cached across onCreateView calls until onDestroyView sets it to null.
     */
    private View root;
    private boolean isHomePageActivity;//是否是首页面
    @BindView(R.id.commonWeb_content)
    BaseWebView webView;
    private HeadBarView headBarView;
    private String componentId;
    /**
     * Address offered when sharing: the record's URL at first, replaced by the web view's current
     * URL whenever one exists at click time.
     */
    private String shareUrl;

    public WebFragment() {

    }

    @SuppressLint("ValidFragment")
    public WebFragment(String componentId) {
        this.componentId = componentId;
    }

    public static WebFragment getInstance() {
        return instance;
    }

    /**
     * 单例获取对象
     */
    @SuppressLint("ValidFragment")
    public static WebFragment newStance(String componentId, boolean isHomePageActivity) {
        // The existing instance is reused and only its arguments are replaced. Arguments are read
        // only in initView, which runs each time root is inflated.
        if (instance == null) {
            instance = new WebFragment();
        }
        Bundle bundle = new Bundle();
        // The key "compentId" must match the one read in initView, or componentId stays unset.
        bundle.putString("compentId", componentId);
        bundle.putBoolean("isHomePageActivity", isHomePageActivity);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast means the fragment can only be attached to a HomePageActivity; any other host
        // throws ClassCastException.
        mContext = (HomePageActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void loadDataSuccess(List list, int flag) {
        // Only the first element is used, so the list must hold at least one CompenInfo.
        CompenInfo compenInfo = (CompenInfo) list.get(0);
        String url = compenInfo.getPlatformUrl();
        shareUrl = url;
        if (mContext != null && !TextUtils.isEmpty(compenInfo.getComponentName())) {
            headBarView.getTooBarTitle().setText(compenInfo.getComponentName());
        }
        boolean isHttpsFlag = false;
        // Portal URLs gain an app_flag parameter unless they already carry one or end at the bare
        // portal-c.example root. For example, a portal-a.example page with no query gains
        // ?app_flag=true, while one that already ends in ?id=3 gains &app_flag=true.
        if(!url.contains("app_flag") && (url.contains("portal-a.example") || url.contains("portal-b.example") || url.contains("portal-c.example") || url.contains("portal-test.example"))
                && !url.endsWith("portal-c.example/")){
            isHttpsFlag = true;
        }
        if (isHttpsFlag) {
            if(url != null && url.contains("?")){
                url += "&app_flag=true";
            }else{
                url += "?app_flag=true";
            }
        }
        // A null web view means the reply is dropped.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void loadDataError(Boolean isEmpty) {

    }

    /**
     * Codes 1 and 2 come from the two file-chooser methods below; a cancelled chooser answers
     * with no file. Each pending callback is delivered once and then cleared. Other codes are
     * handled only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK || requestCode == FILECHOOSER_RESULTCODE
                || requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == mUploadMessageForAndroid5)
                    return;
                Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null
                        : intent.getData();
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                mUploadMessageForAndroid5 = null;
            } else {
                // Any other request code refreshes the current page, if there is one. When the user
                // is logged in, the login cookie is set first.
                String webPage_url = null;
                if (webView != null && !CommonUtils.isEmpty(webView.getCurrentUrl())) {
                    webPage_url = webView.getCurrentUrl();
                }
                PrintLog.printDebug(TAG, "--webPage_url:--" + webPage_url);
                if (webPage_url == null)
                    return;
                // Pages containing home.do?copID skip the cookie step and are simply reloaded.
                if (CommonUtils.isLogin(mContext) && !webPage_url.contains("home.do?copID")) {
                    CommonUtils.setWebViewCookie(mContext, webPage_url);
                    boolean isHttpsFlag = false;
                    if(webPage_url.contains("portal-a.example") || webPage_url.contains("portal-b.example") || webPage_url.contains("portal-c.example")  || webPage_url.contains("portal-test.example")){
                        isHttpsFlag = true;
                    }
                    // For a logged-in user on a login page of a portal host other than the bare
                    // portal-c.example root, the page goes back one step instead of reloading;
                    // with no history, nothing is loaded.
                    if (isHttpsFlag && !webPage_url.endsWith("portal-c.example/") && webPage_url.contains("login")) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    } else {
                        webView.loadUrl(webPage_url);
                    }
                } else {
                    webView.loadUrl(webPage_url);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // root is kept until onDestroyView, which destroys its web view and drops it. The cached
        // view must be detached before it is returned, because a view can have only one parent.
        // removeAllViews clears every child of that parent, not only root.
        if (root == null) {
            root = inflater.inflate(R.layout.web_page, container, false);
            // initView runs before ButterKnife.bind, so it may use headBarView but not webView.
            initView();
        } else {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        // Binding fills webView from R.id.commonWeb_content, and it runs on both paths so a reused
        // root is bound again.
        ButterKnife.bind(this, root);
        // Starts a component lookup on every call, so the page URL is fetched and loaded again
        // even when root is reused; componentId must be set by then.
        setShareListener();
        instance = this;
        return root;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // headBarView is looked up by hand, not through ButterKnife, because it is needed before
        // bind runs.
        headBarView = root.findViewById(R.id.head_bar_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isHomePageActivity = bundle.getBoolean("isHomePageActivity");
            componentId = bundle.getString("compentId");
        }
        // The head bar shows only on the home page; there the status, toolbar, title and search
        // views appear and the logo, left title and back button hide.
        headBarView.setVisibility(isHomePageActivity ? View.VISIBLE : View.GONE);
        if (isHomePageActivity) {
            headBarView.getTopStatusView().setVisibility(View.VISIBLE);
            headBarView.getIndexToolBar().setVisibility(View.VISIBLE);
            headBarView.getLogoImage().setVisibility(View.GONE);
            headBarView.getTooBarTitle().setText("报料");
            headBarView.getLeftTitleTextView().setVisibility(View.GONE);
            headBarView.getToolbarSearch().setVisibility(View.VISIBLE);
            headBarView.getHomeTopBack().setVisibility(View.GONE);
        }
        headBarView.getHomeTopBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the static instance, which equals this after onCreateView.
                getInstance().onBack();
            }
        });
    }

    /**
     * 设置返回按钮的显示与隐藏
     *
     * @param flag
     */
    public void setBackViewShow(boolean flag) {
        // Works only after onCreateView has set headBarView; before that it throws
        // NullPointerException.
        headBarView.getHomeTopBack().setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setShareListener() {
        initData();
        headBarView.getToolbarShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != webView && null != mContext) {
                    // The page title fills two arguments of shareAction.
                    String webPage_title = webView.getTitle();
                    String url = webView.getCurrentUrl();
                    if (!TextUtils.isEmpty(url)) {
                        shareUrl = url;
                    }
                    mContext.shareAction(mContext, root, webPage_title, webPage_title, "", shareUrl, "baoliao");
                }
            }
        });
    }

    /**
     * 作用：获取组件信息
     */
    private void initData() {
        loadPageUrl();
    }

    /**
     * 作用：获取页面的原始网址
     */
    private void loadPageUrl() {
        // This fragment is the listener, so the model's answer arrives in loadDataSuccess or
        // loadDataError.
        ComponentModel componentModel = new ComponentModel(mContext, this);
        componentModel.getCompenInfo(componentId);
    }

    @Override
    public void onDestroyView() {
        PrintLog.printDebug(TAG, "--会执行这个么- onDestroyView-");
        if (webView != null) {
            // The web view is detached from its parent before destroy runs on it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        // The web view is gone from root, so the next onCreateView inflates a new one.
        root = null;
        super.onDestroyView();
        // Cleared last, so getInstance returns null once the view is gone.
        instance = null;
    }

    //扩展浏览器上传文件
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // Stored before launching so onActivityResult can answer it; only images are offered.
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    // Android 5.0及以上
    public void openFileChooserImplForAndroid5(
            ValueCallback<Uri[]> uploadMsg) {
        // The content intent is wrapped in ACTION_CHOOSER as EXTRA_INTENT, and its result comes
        // back under request code 2.
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(
                Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent,
                FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }


    /**
     * 是否显示返回按钮
     */
    public boolean showBack(){
        // Returns false when no web view is bound.
        if(webView != null){
            return webView.canGoBack();
        }
        return false;
    }

    public void onBack(){
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }
}
