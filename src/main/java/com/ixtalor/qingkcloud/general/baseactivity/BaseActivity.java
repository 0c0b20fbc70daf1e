/*
 * Base class for the app's screens. It builds the content, wrapped in a toolbar when one is
 * wanted, tints that toolbar from saved colours, and offers shared helpers for loading overlays, a
 * progress dialog, toasts, the multi-state view, sharing, page-view statistics and web file
 * picking. Overlays are tracked per parent in two lists, so a whole-page hide also reaches
 * overlays placed inside inner layouts. Web pages hand over their file-chooser callbacks, which
 * onActivityResult answers once and then clears. onDestroy closes the dialog and the share popup
 * and takes the screen out of AppManager.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.appmanage.AppManager;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.commonview.SharePopView;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.helper.ToolBarHelper;
import com.ixtalor.qingkcloud.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Activity 基类
 * <p>
 * onCreate runs, in this order: onBeforeSetContentLayout(); the content (getLayoutId() wrapped by
 * ToolBarHelper when hasToolBar(), whose views are copied into toolbar, mCenterTitleView,
 * shareButton, serachButton, userInfoButton, moreButton, closeButton and xiaoXiView);
 * ButterKnife.bind(this); initView(); the retry of baseStatusView (when initView set one) wired
 * to requestData(); initData(). mContext is the activity itself from the start.
 * <p>
 * The toolbar's back button acts like the back key: onKeyDown(BACK) runs first, so screens that
 * handle back there (web history, exit dialog) keep doing so; otherwise onBackPressed().
 * <p>
 * Server calls: addPageViewStat sends {model: "common", method: "pageView", pageCode}.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and writable: HomePageActivity assigns it and LiveVideoDetailActivity reads
     * BaseActivity.TAG.
     */
    public static String TAG = "BaseActivity";
    /**
     * Overlays are found again by tag through findViewWithTag. Using two tags lets a loading
     * overlay and a posting overlay exist side by side without one removing the other.
     */
    private static final String LOADING_TAG = "base_loading_view";
    private static final String POST_LOADING_TAG = "base_post_loading_view";
    /**
     * Request codes that send picker results to the matching stored callback; any other code falls
     * through to super.onActivityResult.
     */
    private static final int FILE_CHOOSER_CODE = 5001;
    private static final int FILE_CHOOSER_CODE_FOR_ANDROID_5 = 5002;

    /** 页面编码（统计用） */
    protected String pageCode;
    protected Context mContext;
    /** 多状态布局，由子类在 initView 中赋值 */
    protected MultipleStatusView baseStatusView;
    // 标题栏控件，hasToolBar() 为 false 时均为 null
    protected Toolbar toolbar;
    protected TextView mCenterTitleView;
    protected ImageButton shareButton;
    protected ImageButton serachButton;
    protected ImageButton userInfoButton;
    protected TextView moreButton;
    protected TextView closeButton;
    protected ImageView xiaoXiView;
    /** 分享弹窗 */
    protected SharePopView sharePop;

    /**
     * Null when hasToolBar() returns false; only initToolBar and setToolBarColor use it.
     */
    private ToolBarHelper toolBarHelper;
    private ProgressDialog loadingDialog;
    /**
     * Parents that currently hold an overlay, so a whole-page hide can reach overlays inside inner
     * layouts; each parent is listed at most once.
     */
    private final List<ViewGroup> loadingParents = new ArrayList<ViewGroup>();
    private final List<ViewGroup> postLoadingParents = new ArrayList<ViewGroup>();
    /**
     * True only while onToolbarBack runs, so that onKeyDown can tell a toolbar tap from a real key
     * press.
     */
    private boolean isToolbarBack;
    /**
     * Pending picker callbacks, kept until the result arrives; a second request before then
     * replaces the stored one, and only the newer callback is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered first, so AppManager can finish this screen from the moment it exists.
        AppManager.getAppManager().addActivity(this);
        // Runs before any view exists, so subclasses can set pageCode or window options here.
        onBeforeSetContentLayout();
        if (hasToolBar()) {
            // The helper inflates getLayoutId() beneath a toolbar, and the combined view becomes
            // the content.
            toolBarHelper = new ToolBarHelper(this, getLayoutId());
            setContentView(toolBarHelper.getContentView());
            // Needs toolBarHelper, so it has to follow the helper's creation.
            initToolBar();
        } else {
            setContentView(getLayoutId());
        }
        // Must follow setContentView, because the binding looks up views that are already in the
        // window.
        ButterKnife.bind(this);
        initView();
        // Checked after initView, because that is where subclasses assign baseStatusView; a status
        // view assigned later gets no retry listener.
        if (baseStatusView != null) {
            baseStatusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        }
        initData();
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件（视图已绑定）
     */
    public abstract void initView();

    /**
     * 初始化数据，initView 之后调用
     */
    public void initData() {
    }

    /**
     * 重新请求数据（多状态布局的重试）；默认重新执行 initData
     */
    public void requestData() {
        // Simply repeats initData, so a screen whose initData does more than load data should
        // override this.
        initData();
    }

    /**
     * 标题，为空时不设置
     */
    protected String setTitle() {
        return null;
    }

    /**
     * 设置布局之前调用（子类在此设置 pageCode 等）
     */
    protected void onBeforeSetContentLayout() {
    }

    /**
     * 是否显示标题栏
     */
    protected boolean hasToolBar() {
        return true;
    }

    /**
     * 标题栏是否显示返回按钮
     */
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * 标题栏是否显示菜单按钮（带消息提醒）
     */
    protected boolean hasNavigaButton() {
        return false;
    }

    /**
     * 取出标题栏控件，设置标题、返回键、菜单键和标题栏颜色
     */
    private void initToolBar() {
        toolbar = toolBarHelper.getToolBar();
        mCenterTitleView = toolBarHelper.getToolBarCenterTitle();
        shareButton = toolBarHelper.getShareButton();
        serachButton = toolBarHelper.getSearchButton();
        userInfoButton = toolBarHelper.getUserInfoButton();
        moreButton = toolBarHelper.getMoreButton();
        closeButton = toolBarHelper.getCloseButton();
        xiaoXiView = toolBarHelper.getXiaoxiView();

        String title = setTitle();
        // An empty title leaves whatever text the layout already shows.
        if (!CommonUtils.isEmpty(title) && mCenterTitleView != null) {
            mCenterTitleView.setText(title);
        }
        View backButton = toolbar.findViewById(R.id.backButton);
        if (backButton != null) {
            // Hidden with GONE when the subclass opts out; the click listener is attached either
            // way.
            backButton.setVisibility(hasBackButton() ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarBack();
                }
            });
        }
        // One listener serves both the user-info button and the menu button, and both open
        // myInfoPage through PageNavigator.
        View.OnClickListener myInfoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.navigate(BaseActivity.this, "myInfoPage", null, true);
            }
        };
        if (userInfoButton != null) {
            userInfoButton.setOnClickListener(myInfoListener);
        }
        // The menu view appears only when the subclass opts in and the helper supplies the view.
        if (hasNavigaButton() && toolBarHelper.getNavigaView() != null) {
            toolBarHelper.getNavigaView().setVisibility(View.VISIBLE);
            if (toolBarHelper.getNavigaButton() != null) {
                toolBarHelper.getNavigaButton().setOnClickListener(myInfoListener);
            }
        }
        setToolBarColor(backButton);
    }

    /**
     * 标题栏颜色取保存的 headerColor（没有时取 statusColor）；白色标题栏换深色图标和文字
     */
    private void setToolBarColor(View backButton) {
        // A stored 0 counts as unset: headerColor is tried first, then statusColor, and if both
        // are 0 the toolbar keeps its layout colours and the status bar is left untouched. Fully
        // transparent black is also 0, so it can never be applied.
        int headerColor = SharedPreUtils.getPreIntInfo(this, "headerColor");
        if (headerColor == 0) {
            headerColor = SharedPreUtils.getPreIntInfo(this, "statusColor");
        }
        if (headerColor == 0) {
            return;
        }
        toolbar.setBackgroundColor(headerColor);
        // An exact match with opaque white (0xFFFFFFFF) is required; a near-white such as #fefefe
        // takes the other branch and keeps the light icons.
        if (headerColor == Color.WHITE) {
            int fontColor = getResources().getColor(R.color.headwhitefontcolor);
            mCenterTitleView.setTextColor(fontColor);
            if (toolBarHelper.getmToolBarLeftTitle() != null) {
                toolBarHelper.getmToolBarLeftTitle().setTextColor(fontColor);
            }
            if (backButton != null) {
                backButton.setBackgroundResource(R.mipmap.general_back2);
            }
            serachButton.setBackgroundResource(R.mipmap.bt_top_search2);
            shareButton.setBackgroundResource(R.mipmap.bt_dsxq_share2);
            userInfoButton.setBackgroundResource(R.mipmap.general_user2);
            if (toolBarHelper.getLineView() != null) {
                toolBarHelper.getLineView().setVisibility(View.VISIBLE);
            }
            // Over a white bar the status bar gets half-transparent black (alpha 0x7f) instead of
            // the header colour itself.
            StatusBarCompat.compat(this, Color.parseColor("#7f000000"));
        } else {
            // Any other colour is used for the status bar unchanged, so the two bars match.
            StatusBarCompat.compat(this, headerColor);
        }
    }

    /**
     * 标题栏返回键：先交给 onKeyDown(BACK)，子类未处理时 onBackPressed()
     */
    private void onToolbarBack() {
        // The flag is set before the synthetic event goes out, and the finally block clears it
        // even if a subclass throws.
        isToolbarBack = true;
        try {
            // The synthetic ACTION_DOWN passes through any subclass override first. If that
            // override consumes back itself (web history, exit dialog) and does not call super, it
            // never reaches the branch below, so onBackPressed is not called as well.
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            isToolbarBack = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back that came from the toolbar is turned into onBackPressed here; a real key
        // press goes on to the default handling in super.
        if (isToolbarBack && keyCode == KeyEvent.KEYCODE_BACK) {
            // Cleared here as well as in the finally block, so a key event raised during
            // onBackPressed is treated as a real key.
            isToolbarBack = false;
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------ 加载提示

    /**
     * 显示或隐藏整页的加载视图；隐藏时去掉所有加载视图（包括加在指定布局里的）和加载对话框
     */
    public void showLoadingView(boolean show) {
        if (show) {
            // A whole-page show means the window's content frame.
            showLoadingView(true, (ViewGroup) findViewById(android.R.id.content));
        } else {
            // Hiding removes every tracked overlay and any left in the content frame, then closes
            // the progress dialog.
            hideOverlays(loadingParents, LOADING_TAG);
            showLoadingDialog(false);
        }
    }

    /**
     * 在 parent 中显示或隐藏加载视图；隐藏时也关闭加载对话框（重试时打开的）
     */
    public void showLoadingView(boolean show, ViewGroup parent) {
        // A null parent falls back to the whole-page variant, for both show and hide.
        if (parent == null) {
            showLoadingView(show);
            return;
        }
        if (show) {
            addOverlay(parent, LOADING_TAG, "加载中...");
            // addOverlay already refuses a second view; this check keeps the tracking list free of
            // repeats too.
            if (!loadingParents.contains(parent)) {
                loadingParents.add(parent);
            }
        } else {
            // Only this parent's overlay goes; other tracked parents keep theirs.
            removeOverlay(parent, LOADING_TAG);
            loadingParents.remove(parent);
            showLoadingDialog(false);
        }
    }

    /**
     * 提交中的加载视图（整页）；隐藏时去掉所有提交中视图
     */
    public void showPostLoadingView(boolean show) {
        if (show) {
            showPostLoadingView(true, (ViewGroup) findViewById(android.R.id.content));
        } else {
            // Unlike the loading variant, hiding here leaves the progress dialog alone.
            hideOverlays(postLoadingParents, POST_LOADING_TAG);
        }
    }

    /**
     * 在 parent 中显示或隐藏提交中的加载视图
     */
    public void showPostLoadingView(boolean show, ViewGroup parent) {
        if (parent == null) {
            showPostLoadingView(show);
            return;
        }
        if (show) {
            addOverlay(parent, POST_LOADING_TAG, "正在提交...");
            if (!postLoadingParents.contains(parent)) {
                postLoadingParents.add(parent);
            }
        } else {
            removeOverlay(parent, POST_LOADING_TAG);
            postLoadingParents.remove(parent);
        }
    }

    private void addOverlay(ViewGroup parent, String tag, String text) {
        // At most one overlay per tag within the parent's subtree, so a repeated show does
        // nothing. Because the search covers descendants, an overlay already inside a child also
        // blocks adding one to the parent.
        if (parent.findViewWithTag(tag) != null) {
            return;
        }
        // Inflating against the parent without attaching gives the view layout params of the
        // parent's type, which is why getLayoutParams below is not null.
        View overlay = LayoutInflater.from(this).inflate(R.layout.base_loading_view, parent, false);
        overlay.setTag(tag);
        ((TextView) overlay.findViewById(R.id.base_loading_text)).setText(text);
        ViewGroup.LayoutParams params = overlay.getLayoutParams();
        // Forced to fill the parent, whatever size the layout file gives.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // In a LinearLayout the overlay goes first so it is seen; elsewhere it is drawn on top.
        if (parent instanceof LinearLayout) {
            parent.addView(overlay, 0, params);
        } else {
            parent.addView(overlay, params);
        }
    }

    private void removeOverlay(ViewGroup parent, String tag) {
        // Loops because findViewWithTag returns one match at a time. Each match is removed from
        // its own parent, which may be a nested child rather than this parent.
        View overlay = parent.findViewWithTag(tag);
        while (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = parent.findViewWithTag(tag);
        }
    }

    private void hideOverlays(List<ViewGroup> parents, String tag) {
        for (ViewGroup parent : new ArrayList<ViewGroup>(parents)) {
            removeOverlay(parent, tag);
        }
        parents.clear();
        // The content frame is swept last, so any overlay still inside the page content goes even
        // if its parent is no longer tracked.
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null) {
            removeOverlay(content, tag);
        }
    }

    /**
     * 加载对话框
     */
    public void showLoadingDialog(boolean show) {
        if (show) {
            // Skipped while the activity is finishing, because showing a dialog on a window being
            // torn down can throw.
            if (isFinishing()) {
                return;
            }
            // Created once and reused. Touches outside do not cancel it, but the back key still
            // can, because setCancelable is left at its default.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            // With no dialog created yet, hiding does nothing.
            loadingDialog.dismiss();
        }
    }

    /**
     * 带图标的提示
     *
     * @param msg     提示文字
     * @param iconRes 图标，0 为不显示
     * @param gravity 显示位置，如 Gravity.CENTER
     */
    public void showToast(String msg, int iconRes, int gravity) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_toast_view, null);
        ImageView icon = view.findViewById(R.id.base_toast_icon);
        // With 0 the icon keeps the visibility its layout gives it.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.base_toast_text)).setText(msg);
        // Built on the application context, so the toast does not keep this activity referenced.
        Toast toast = new Toast(getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    // ------------------------------------------------------------------ 多状态布局

    public void showLoading() {
        // This and the other multi-state helpers below do nothing until initView assigns
        // baseStatusView.
        if (baseStatusView != null) {
            baseStatusView.showLoading();
        }
    }

    public void showContent() {
        if (baseStatusView != null) {
            baseStatusView.showContent();
        }
    }

    public void showNoNetWorkView() {
        if (baseStatusView != null) {
            baseStatusView.showNoNetwork();
        }
    }

    public void showEmptyView() {
        if (baseStatusView != null) {
            baseStatusView.showEmpty();
        }
    }

    public void showEmptyView(String text, int imgRes) {
        if (baseStatusView != null) {
            baseStatusView.showEmpty(text, imgRes);
        }
    }

    // ------------------------------------------------------------------ 其他公用方法

    /**
     * 隐藏软键盘
     */
    public void hideInputWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view's token is used, so the keyboard can still be
        // hidden.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                : activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 分享：弹出分享框，已显示时不再弹出
     */
    public void shareAction(Context context, View view, String shareTitle, String shareContent,
                            String imgURL, String url, String shareModel) {
        // A popup already on screen blocks a second one; a dismissed popup is replaced by a new
        // instance.
        if (sharePop != null && sharePop.isShowing()) {
            return;
        }
        // Only the title and content pass through replaceSpecialChar; the image, link and model go
        // through as given.
        sharePop = new SharePopView(context, R.style.Dialog_Fullscreen,
                CommonUtils.replaceSpecialChar(shareTitle), CommonUtils.replaceSpecialChar(shareContent),
                imgURL, url, shareModel);
        sharePop.showDialog();
    }

    /**
     * 页面访问统计（按 pageCode）
     */
    public void addPageViewStat() {
        // Skipped when there is no pageCode or no network; nothing is queued to send later.
        if (CommonUtils.isEmpty(pageCode) || !CommonUtils.isNetOk(this)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "common");
        params.put("method", "pageView");
        params.put("pageCode", pageCode);
        // The code is captured now, so the log lines name the page that sent the request even if
        // pageCode changes before the reply arrives.
        final String code = pageCode;
        // Only the error and string callbacks do anything, and both just log; the list and ret
        // callbacks are left empty.
        new ApiRequest<String>(params, this).execute(new RequestCallback<String>() {
            @Override
            public void loadList(List<String> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "页面统计失败:" + code + " " + msg);
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String body) {
                PrintLog.printDebug(TAG, "页面统计:" + code);
            }
        });
    }

    /**
     * 保存状态栏颜色
     */
    public void setStatusColor(int color) {
        // Stored as a raw int, and 0 reads as unset in setToolBarColor. Toolbars pick up the
        // colour only when they are built, because setToolBarColor runs only from onCreate.
        SharedPreUtils.setIntToPre(this, "statusColor", color);
    }

    /**
     * 保存标题栏颜色（如 "#ffffff"）
     */
    public void setBaseHeaderColor(String headColor) {
        try {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB. Input it cannot parse
            // throws, and the catch leaves the previously saved colour in place.
            SharedPreUtils.setIntToPre(this, "headerColor", Color.parseColor(headColor));
        } catch (RuntimeException e) {
            PrintLog.printError(TAG, "标题栏颜色错误:" + headColor);
        }
    }

    /**
     * BaseWebView 页面加载完成：关闭等待中的加载对话框
     */
    public void setWebViewOnLoadFinish() {
        showLoadingDialog(false);
    }

    /**
     * BaseWebView 的网页标题：页面自己没有标题时显示在标题栏
     */
    public void setWebViewActivityTitle(String title) {
        // Ignored when there is no toolbar title view, when the title is empty, and when it begins
        // with "http", which covers https too.
        if (mCenterTitleView == null || CommonUtils.isEmpty(title) || title.startsWith("http")) {
            return;
        }
        // Fills the title only when it is empty, so a title from setTitle() or an earlier page
        // wins.
        if (CommonUtils.isEmpty(mCenterTitleView.getText().toString())) {
            mCenterTitleView.setText(title);
        }
    }

    /**
     * 网页选择文件（Android 5.0 以下）
     */
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Both pickers offer images only.
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_CODE);
    }

    /**
     * 网页选择文件（Android 5.0 及以上）
     */
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_CODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data gives null; for example, backing out returns
        // RESULT_CANCELED, so result is null.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        if (requestCode == FILE_CHOOSER_CODE && mUploadMessage != null) {
            // Answered exactly once, even with null, and then cleared, so a stale callback is
            // never answered twice.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_CODE_FOR_ANDROID_5 && mUploadMessageForAndroid5 != null) {
            // The newer callback takes an array: empty when nothing was picked, one element
            // otherwise.
            mUploadMessageForAndroid5.onReceiveValue(result == null ? new Uri[]{} : new Uri[]{result});
            mUploadMessageForAndroid5 = null;
        } else {
            // Reached for any other request code, or when no callback is pending.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and the popup so neither window outlives the activity.
        showLoadingDialog(false);
        if (sharePop != null && sharePop.isShowing()) {
            sharePop.dismiss();
        }
        // Removed before super.onDestroy, so finishAllActivity no longer sees this screen.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
