/*
 * Hosts the app's home screen: a single content area whose fragment is swapped when the user taps
 * bottom tabs, server-driven navigation entries or notifications. On startup it may auto-login
 * with stored credentials, set up push notifications, request storage permission and report device
 * details. Server configuration arrives later through setBottomBar, setThemeBar and setTitleBar,
 * which rebuild the tab bar and recolour the header. Current-fragment state lives in curFragment,
 * while most fragments are reached through static singleton fields that changeToFragment reuses or
 * drops and that cleanInstance clears on exit. The unread-message dot follows whichever fragment
 * is showing.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.BottomNavbar;
import com.ixtalor.qingkcloud.bean.CheckUpdateBean;
import com.ixtalor.qingkcloud.bean.Customer;
import com.ixtalor.qingkcloud.bean.RecomNavBar;
import com.ixtalor.qingkcloud.bean.ThemeBar;
import com.ixtalor.qingkcloud.bean.TitleBar;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.appmanage.AppManager;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.basefragement.BaseFragment;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.commonview.RecyclableImageView;
import com.ixtalor.qingkcloud.general.commonview.dialog.PrivacyAgreementDialog;
import com.ixtalor.qingkcloud.general.listener.UnreadMessageListener;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.general.okhttp.OkHttpUtils;
import com.ixtalor.qingkcloud.general.okhttp.callback.OkHttpCallback;
import com.ixtalor.qingkcloud.general.request.RequestController;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.Constants;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.helper.ToaskShow;
import com.ixtalor.qingkcloud.helper.permission.PermissionHelper;
import com.ixtalor.qingkcloud.mvc.campaign.CampainListFragment;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.CommunityFragment;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.MyInfoFragement;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.ZhuZhanCommunityFragment;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexTabView;
import com.ixtalor.qingkcloud.mvc.integration.IntegrtionListFragment;
import com.ixtalor.qingkcloud.mvc.livebroadcast.LiveBroadListFragment;
import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoListFragement;
import com.ixtalor.qingkcloud.mvc.lottery.LotteryListFragment;
import com.ixtalor.qingkcloud.mvc.mainstation.discovery.fragment.DiscoveryFragment;
import com.ixtalor.qingkcloud.mvc.mainstation.goods.RecomGoodsFragment;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogListFragment;
import com.ixtalor.qingkcloud.mvc.player.ScreenUtil;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.QkhHomeFragment;
import com.ixtalor.qingkcloud.mvc.qkmall.QkMallFragment;
import com.ixtalor.qingkcloud.mvc.subject.SubjectListFragment;
import com.ixtalor.qingkcloud.mvc.video.CategoryListFragment;
import com.ixtalor.qingkcloud.mvc.video.VideoListFragment;
import com.ixtalor.qingkcloud.mvc.webpage.WebFragment;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 主要功能:首页
 */
public class HomePageActivity extends BaseActivity {

    /**
     * Static handle to the running home activity, set in initView and nulled by cleanInstance; the
     * notification click handler reads it to decide between launching the activity and navigating
     * directly.
     */
    public static HomePageActivity homePageActivityInstance;
    private PrivacyAgreementDialog privacyAgreementDialog;

    /**
     * Only stores the flag; it takes effect the next time switchIndexShouYe applies it to the
     * index fragment's head bar.
     */
    public void setShowTitleName(boolean isShowTitleName) {
        this.isShowTitleName = isShowTitleName;
    }

    @BindView(R.id.too_bar_title)
    TextView tooBarTitle;
    /**
     * Like setShowTitleName, this only records the value for switchIndexShouYe to apply later.
     */
    public void setShowSearch(Boolean showSearch) {
        isShowSearch = showSearch;
    }

    public TextView getTooBarTitle() {
        return tooBarTitle;
    }

    public ImageButton getToolbarShare() {
        return toolbarShare;
    }

    public ImageButton getToolbarSearch() {
        return toolbarSearch;
    }

    @BindView(R.id.toolbar_share)
    ImageButton toolbarShare;

    @BindView(R.id.toolbar_search)
    ImageButton toolbarSearch;

    public List<IndexTabView> getRecomTabList() {
        return recomTabList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        // Starts as "index"; switchIndexMy and switchIndexCommunity overwrite it just before
        // addPageViewStat, so each stat call sees the page now on screen.
        pageCode = "index";
        ScreenUtil.setFllScreen(this);
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        // Every view bound with @BindView here, plus the base_tab bar, must exist in this layout.
        return R.layout.index_total;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    public void initView() {

        // Publishing the instance first matters: the click listeners below and the async login
        // callback reach the activity through this static field.
        homePageActivityInstance = this;
        TAG = "HomePageActivity";
        // Forces the status bar visible by adding FORCE_NOT_FULLSCREEN and clearing FULLSCREEN;
        // showTitleBar and the one-shot jump to the my tab repeat the same three calls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // The bottom tab bar stays hidden until showFooter or initButtomNavgation makes it
        // visible.
        findViewById(R.id.base_tab).setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();

        toolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.navigate(homePageActivityInstance, "searchList", null, true);
            }
        });

        //已登录且网络可用时自动登录
        if (CommonUtils.isLogin(this)&& CommonUtils.isNetOk(this)) {
            // Runs only when a login is stored and the network is up; the result arrives
            // asynchronously and may wipe the stored user on failure.
            homeauto_login();
        }

        toolbarUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.printError("HomePageActivity", "打开或关闭右侧导航");
                PageNavigator.navigate(homePageActivityInstance, "myInfoPage", null, true);
            }
        });

        PrintLog.printError(TAG, "initView");
        // The index fragment is the first content and becomes curFragment, so changeFragment hides
        // it on the first switch and the back key treats it as the exit point.
        indexFragment=IndexFragment.getInstance();
        curFragment = indexFragment;
        fm.beginTransaction().replace(R.id.contentLayout, indexFragment).commit();

        // One-shot preference flag: it is reset to false before switching, so the jump to the my
        // tab happens once per time the flag is set.
        boolean isToIndexMy = SharedPreUtils.getPreBooleanInfo(this,"toIndexMy_pfcppaqpffxdsrboxtvvcxxtosxfrdfa");
        if (isToIndexMy) {
            SharedPreUtils.setBooleanToPre(this, "toIndexMy_pfcppaqpffxdsrboxtvvcxxtosxfrdfa", false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(R.color.white);
            showFooter();
            switchIndexMy();
        }


        // The helper is kept in a field because onActivityResult re-runs the check after the
        // settings screen and onStop releases it.
        permissionHelper=new PermissionHelper(this);
        permissionCheck();

    }

    private PermissionHelper permissionHelper;
    /**
     * Requests the storage permission group. If the user has permanently denied it, the helper is
     * asked to request again; any other denial closes the activity. Granting does nothing further.
     */
    private void permissionCheck(){
        permissionHelper.requestPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, deniedPermissions)) {
                    permissionHelper.requestAgain(HomePageActivity.this, deniedPermissions);
                } else {
                    finish();
                }
            }
        }, Permission.Group.STORAGE);
    }

    private PushAgent mPushAgent;
    /**
     * Static and set to true each time initButtomNavgation runs; switchIndexCommunity copies it
     * into preferences through getLiveCircle.
     */
    public static Boolean isLiveCircle = false;

    /**
     * Handles taps on push notifications carrying a "target_url" extra; messages without extras or
     * with an empty URL are ignored.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void launchApp(Context context, UMessage msg) {
            if (msg != null && msg.extra != null) {
                String targetUrl = msg.extra.get("target_url");
                PrintLog.printError(TAG, "targetUrl:" + targetUrl);
                if (!CommonUtils.isEmpty(targetUrl)) {
                    //首页未启动时先启动首页,由onResume处理跳转
                    if (homePageActivityInstance == null) {
                        Intent intent = new Intent();
                        intent.putExtra("path", targetUrl);
                        intent.setClass(context, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        PageNavigator.navigate(context, targetUrl, false);
                    }
                }
            }
        }
    };

    @Override
    public void initData() {

        // The push agent must be set up here, before updateStatus reads its registration id.
        mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.onAppStart();
        mPushAgent.setResourcePackageName("com.ixtalor.qingkcloud");
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //打开或关闭推送功能
        if ("close".equals(SharedPreUtils.getPreStringInfo(HomePageActivity.this, "isOpenTuiSong"))) {
            mPushAgent.disable(mDisableCallback);
        }else{
            mPushAgent.enable(mEnableCallback);
        }

        updateStatus();
        if (!"aoduawtvvuqcspcsbdcupprxxpprqbcu".equals("pfcppaqpffxdsrboxtvvcxxtosxfrdfa")) {
        }
        if(CommonUtils.isNetOk(HomePageActivity.this)) {
            // Device statistics are sent only when the network is reachable; failures are just
            // logged.
            submitMobileMessage();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwriting the support library's saved fragment state with null keeps a recreated
        // activity from restoring old fragments; the content is rebuilt from initView instead.
        outState.putParcelable("android:support:fragments",null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @BindView(R.id.leftTitleTextView)
    TextView leftTitleTextView;
    /**
     * Push enable and disable callbacks only log the outcome; the stored "isOpenTuiSong"
     * preference is not changed here.
     */
    public IUmengCallback mEnableCallback = new IUmengCallback() {
        @Override
        public void onSuccess() {
            PrintLog.printError(TAG,"开启推送成功");
        }

        @Override
        public void onFailure(String s, String s1) {
            PrintLog.printError(TAG,"开启推送失败");
        }
    };
    public IUmengCallback mDisableCallback = new IUmengCallback() {
        @Override
        public void onSuccess() {
            PrintLog.printError(TAG,"关闭推送成功");
        }

        @Override
        public void onFailure(String s, String s1) {
            PrintLog.printError(TAG,"disable-->onFailure:s"+s+",s1:"+s1);
        }
    };

    /**
     * 更新状态
     */
    private void updateStatus() {
        // Builds a log line from the push registration id and the stored push preference; nothing
        // is sent or stored.
        String pkgName = getApplicationContext().getPackageName();
        String deviceToken = mPushAgent.getRegistrationId();
        String sdkVer = "3.0.1";
        String info = String.format("enabled:%s\nDeviceToken:%s\nSdkVersion:%s",
                SharedPreUtils.getPreStringInfo(HomePageActivity.this,"isOpenTuiSong"), deviceToken, sdkVer);
        PrintLog.printError(TAG,"应用包名："+pkgName+"\n" +info);
    }

    /**
     * 提交手机信息 版本,尺寸,品牌,型号等
     */
    private void submitMobileMessage() {
        LogUtils.d(TAG,"手机终端统计");
        LogUtils.d(TAG,"submitMobileMessage--");
        // Fields sent with the device report: OS API level, screen size, brand, model and a
        // network flag.
        Map<String,String> params = new HashMap<String, String>();
        params.put("model","mobile");
        params.put("method","mobileMessage");
        params.put("version",Build.VERSION.SDK_INT+"");//版本
        // Height comes first, so a 1080x1920 portrait screen is sent as "1920*1080".
        params.put("ratio",CommonUtils.getScreenHeight(this)+"*"+CommonUtils.getScreenWidth(this));//尺寸信息
        params.put("mft",Build.BRAND);//品牌
        // The flag is 0 when getNetworkType returns 1 and 1 for every other value.
        params.put("net",Integer.toString(CommonUtils.getNetworkType(HomePageActivity.this)!=1?1:0));
        params.put("mobileModel",Build.MODEL);//手机型号
        PrintLog.printDebug(TAG, "=mft=="+Build.BRAND+"=="+Build.MODEL);
        RequestCallback callback=new RequestCallback() {

            @Override
            public void loadList(List list) {
                PrintLog.printError(TAG, "list:" + list);
            }

            @Override
            public void systemError(Request request, String errorInfo, Exception e) {
                PrintLog.printDebug(TAG, "提交设备信息失败");
            }

            @Override
            public void retLoad(String code) {
                PrintLog.printError(TAG, "code:" + code);
            }

            @Override
            public void loadString(String res) {
                PrintLog.printDebug(TAG, "提交设备信息成功");
                LogUtils.d(TAG,"提交设备信息成功--"+res);
            }
        };
        // The request is fire-and-forget; every callback branch only logs.
        new RequestController<>(HomePageActivity.this).request(params, callback);
    }

    /**
     * Sizes the fake status-bar view and picks title colours from the stored header colour. Before
     * KitKat the view collapses to height 0; a white header gets the darker statusColorString
     * behind the status bar and the header font colour for the title, any other header gets white
     * text.
     */
    protected void setStatusBar() {
        int headerColor = SharedPreUtils.getPreIntInfo(this, "headerColor");
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = topStatusView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.height = statusBarHeight;
        } else {
            layoutParams.height = 0;
        }
        topStatusView.setLayoutParams(layoutParams);
        // Color.parseColor throws on a malformed string, but whiteColorString is a fixed valid
        // colour; only the stored headerColor int is compared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Color.parseColor(whiteColorString) == headerColor) {
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
        }
        if (Color.parseColor(whiteColorString) == headerColor) {
            leftTitleTextView.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
        } else {
            leftTitleTextView.setTextColor(Color.WHITE);
        }
    }


    /**
     * @param
     * @description 自动登陆
     */
    private void homeauto_login() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", "customer");
        params.put("method", "login");
        params.put("username", SharedPreUtils.getPreStringInfo(this, "userName"));
        // loginType 0 means a password login; any other value sends the stored third-party token
        // and a key picked by whether the type is 1.
        int loginType = SharedPreUtils.getPreIntInfo(this, "loginType");
        PrintLog.printError(TAG, "登录请求开始。。当前登录方式为:loginType>>" +loginType);
        if (loginType == 0) {
            params.put("password", SharedPreUtils.getPreStringInfo(this, "userPass"));
        } else {
            params.put("thirdToken", SharedPreUtils.getPreStringInfo(this, "thirdToken"));
            if (1 == loginType) {
                params.put("thirdKey", "QQ_APP_ID");
            } else {
                params.put("thirdKey", "THIRD_PARTY_APP_ID");
            }
        }
        params.put("loginType", Integer.toString(loginType));
        RequestCallback callback = new RequestCallback() {

            @Override
            public void loadList(List list) {
                PrintLog.printError(TAG, "list:" + list);
            }

            @Override
            public void systemError(Request request, String errorInfo, Exception e) {
                // A transport or system error clears the stored user and raises the
                // "changeLoginState" flag for other screens to notice.
                PrintLog.printError(TAG, "errorInfo:" + errorInfo);
                CommonUtils.cleanUserInfo(homePageActivityInstance);
                SharedPreUtils.setBooleanToPre(homePageActivityInstance, "changeLoginState", true);
            }

            @Override
            public void retLoad(String code) {
                PrintLog.printError(TAG, "code:" + code);
            }

            @Override
            public void loadString(String res) {
                PrintLog.printError(TAG, "result received");
                // The response's "results" node holds a "ret" code; only "100" counts as success.
                String customer = GsonUtils.getNoteJsonString(res, "results");
                if ("100".equals(GsonUtils.getNoteJsonString(customer, "ret"))) {
                    Customer localCustomer = new Gson().fromJson(customer, Customer.class);
                    AppContext.getInstance().setCustomerHeadImg(localCustomer.getCustomerImg());
                    String customerImg = localCustomer.getBody().getCustomerImg();
                    String token = localCustomer.getBody().getToken();
                    // A success without a token is treated like a failure and clears the stored
                    // user.
                    if (CommonUtils.isEmpty(token)) {
                        CommonUtils.cleanUserInfo(HomePageActivity.homePageActivityInstance);
                    } else {
                        String customerName = localCustomer.getBody().getCustomerName();
                        // Persists the session so later screens can read the token, id, name and
                        // avatar; the local head image is reset to an empty string so the server
                        // avatar is used.
                        SharedPreUtils.setStringToPre(HomePageActivity.this, "user_token", token);
                        SharedPreUtils.setStringToPre(HomePageActivity.this, "user_customerId", localCustomer.getBody().getCustomerId());
                        SharedPreUtils.setStringToPre(HomePageActivity.this, "user_customerName", customerName);
                        // 用户头像
                        SharedPreUtils.setStringToPre(HomePageActivity.this, "user_customerImg", customerImg);
                        SharedPreUtils.setStringToPre(HomePageActivity.this, "user_localHeadImg", "");
                        PrintLog.printError(TAG, "user_customerId:" + localCustomer.getBody().getCustomerId());
                        AppContext.getInstance().setCustomer(localCustomer);
                    }
                } else {
                    // A non-100 code shows the server's "msg" (quotes stripped) in a toast and
                    // clears the stored user.
                    ToaskShow.showToast(HomePageActivity.this, "自动登录失败" + CommonUtils.removeQuotes(GsonUtils.getNoteJsonString(customer, "msg")), Toast.LENGTH_SHORT);
                    CommonUtils.cleanUserInfo(HomePageActivity.homePageActivityInstance);
                }
            }
        };

        new RequestController<>(this).request(params, callback);
    }


    /**
     * Makes the bottom bar visible and, when the index fragment is current, hides its head user
     * view, since the bottom "my" tab takes that role.
     */
    private void showFooter() {
        LogUtils.d(TAG, "showFooter: ");
        findViewById(R.id.base_tab).setVisibility(View.VISIBLE);
        isShowFooter=true;
        if (curFragment!=null&&curFragment instanceof IndexFragment){
            ((IndexFragment)curFragment).setShowHeadUser(false);
        }

    }

    /************************************************底部tab切换**************************************************/
    //  首页
    TextView mainTabShoueYeImgIcon;
    TextView mainTabShoueYeText;
    //我的
    TextView mainTabWodeImgIcon;
    TextView mainWodeText;
    //首页控制是否显示底部 默认不显示
    private boolean isShowFooter;
    //当前要显示的fragment
    private BaseFragment curFragment;
    //保存首页的单例
    private IndexFragment indexFragment;


    /**
     * Resets the home and my tabs to grey and deselects every server-driven tab, then highlights
     * just one. Only 1 (home) and 3 (my) select a fixed tab; other values such as 0, 2, 4, 5 or 6
     * leave everything deselected. The null checks cover calls made before initButtomNavgation has
     * looked up the tab views.
     */
    public void changeIcon(int index) {
        if (mainTabShoueYeImgIcon != null) {
            mainTabShoueYeImgIcon.setText(getResources().getString(R.string.shouye_icon));
            CommonUtils.setThemeTextIconBackgroud(HomePageActivity.homePageActivityInstance,mainTabShoueYeImgIcon,Color.parseColor(defaultColorString));
            CommonUtils.setThemeTextIconBackgroud(HomePageActivity.this,mainTabShoueYeText,Color.parseColor(defaultTextColorString));
        }
        if (mainTabWodeImgIcon != null) {
            mainTabWodeImgIcon.setText(getResources().getString(R.string.wode_icon));
            CommonUtils.setThemeTextIconBackgroud(HomePageActivity.homePageActivityInstance,mainTabWodeImgIcon,Color.parseColor(defaultColorString));
            CommonUtils.setThemeTextIconBackgroud(HomePageActivity.this,mainWodeText,Color.parseColor(defaultTextColorString));
        }
        if(null != recomTabList && !recomTabList.isEmpty()){
            for(IndexTabView view : recomTabList){
                view.setTabIcon(false);
            }
        }
        switch (index) {
            case 1:
                if (mainTabShoueYeImgIcon != null) {
                    mainTabShoueYeImgIcon.setText(getResources().getString(R.string.shouye_icon_select));
                    CommonUtils.setThemeTextIconBackgroud(HomePageActivity.homePageActivityInstance,mainTabShoueYeImgIcon);
                    CommonUtils.setThemeTextIconBackgroud(HomePageActivity.this,mainTabShoueYeText);
                    toolbarShare.setVisibility(View.GONE);
                }
                break;
            case 3://我的
                if (mainTabWodeImgIcon != null) {
                    mainTabWodeImgIcon.setText(getResources().getString(R.string.shouyexuanzhong_icon));
                    CommonUtils.setThemeTextIconBackgroud(HomePageActivity.homePageActivityInstance,mainTabWodeImgIcon);
                    CommonUtils.setThemeTextIconBackgroud(HomePageActivity.this,mainWodeText);
                    toolbarShare.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Passing 0 first clears every tab, so only the server-driven tab whose position equals the
     * given string ends up selected; if none matches, nothing is highlighted.
     */
    public void changeIcon(String position) { // 通过tabBar 设置选中状态
        homePageActivityInstance.changeIcon(0);
        if(null != recomTabList && !recomTabList.isEmpty()){
            for(IndexTabView view : recomTabList){
                if(TextUtils.equals(position,view.getTabBar().getPosition())){
                    view.setTabIcon(true);
                }
            }
        }
    }

    public void removeTitleBar() {
    }

    /**
     * 切换显示的fragment
     * curFragment
     *
     * @param targetFragment
     */
    public void changeFragment(final int resView, final BaseFragment targetFragment) {
        LogUtils.d(TAG,"changeFragment() called with: resView = [" + resView + "], targetFragment = [" + targetFragment + "]---curFragment--"+curFragment);
        if (!targetFragment.equals(curFragment)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    //这个fragment(targetFragment)还没有初始化
                    if (!targetFragment.isAdded()) {
                        // The class name is used as the tag, so one fragment per class can be
                        // found by tag.
                        transaction.add(resView, targetFragment, targetFragment.getClass().getName());
                    }
                    //显示出来
                    if (targetFragment.isHidden()) {
                        transaction.show(targetFragment);
                    }
                    //隐藏即将离开的fragment
                    if (curFragment != null && curFragment.isVisible()) {
                        transaction.hide(curFragment);
                    }
                    //保存目标fragment用于下次切换
                    curFragment = targetFragment;
                    // commitAllowingStateLoss avoids the exception a plain commit throws if the
                    // switch lands after onSaveInstanceState.
                    transaction.commitAllowingStateLoss();


                    // When the my fragment becomes visible, a shown bottom red dot is moved into
                    // the fragment's own indicator and the bottom dot is hidden.
                    curFragment.setOnFragmentVisibleListener(new BaseFragment.FragmentVisibleListener() {
                        @Override
                        public void onFragmentVisible() {
                            if (curFragment == MyInfoFragement.myInfoStance) {
                                if (footXiaoXi != null) {
                                    if (footXiaoXi.getVisibility() == View.VISIBLE) {
                                        MyInfoFragement.myInfoStance.setShowXiaoXi(true);
                                        footXiaoXi.setVisibility(View.GONE);
                                    }
                                    footXiaoXi.setVisibility(View.GONE);
                                }
                            }
                        }
                    });

                }
            });
        }
    }


    private ImageView footXiaoXi;//我的页面小红点

    @BindView(R.id.headXiaoXiTiXing)
    ImageView headXiaoXi;//首页小红点
    public boolean hasUnreadMessage = false;

    /**
     * Asks for unread messages and places the red dot to suit the current fragment: the index
     * fragment shows its head dot only while its head user view is visible, the my fragment shows
     * its own dot, and any other fragment gets the bottom tab dot.
     */
    public void checkUnreadMessage() {
        //判断是否有消息
        CommonUtils.isHasUnreadMessage(this, new UnreadMessageListener() {
            @Override
            public void onHasUnreadMessage() {  //有消息
                LogUtils.d(TAG, "checkUnreadMessage---hasUnreadMessage: ");
                hasUnreadMessage = true;
                if (curFragment != null && curFragment instanceof IndexFragment) {
                    IndexFragment indexFragment = (IndexFragment) curFragment;
                    if (indexFragment.getHeadUserView().getVisibility() == View.VISIBLE){
                        indexFragment.setShowHeadXiaoXi(true);
                    }else {
                        indexFragment.setShowHeadXiaoXi(false);
                    }
                } else if (curFragment == MyInfoFragement.myInfoStance) {
                    if (footXiaoXi != null) {
                        footXiaoXi.setVisibility(View.GONE);
                    }
                    //个人中心刷新小红点
                    MyInfoFragement.myInfoStance.setShowXiaoXi(true);
                } else {
                    if (footXiaoXi != null) {
                        footXiaoXi.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNoUnreadMessage() { //没有消息
                LogUtils.d(TAG, "checkUnreadMessage---noUnreadMessage: ");
                // With no unread messages the index and my dots are cleared; the bottom tab dot is
                // left as it was.
                hasUnreadMessage = false;
                if (curFragment != null && curFragment instanceof IndexFragment) {
                    IndexFragment indexFragment = (IndexFragment) curFragment;
                    indexFragment.setShowHeadXiaoXi(false);
                }
                if (curFragment == MyInfoFragement.myInfoStance) {
                    if (MyInfoFragement.myInfoStance!=null){
                        MyInfoFragement.myInfoStance.setShowXiaoXi(false);
                    }

                }
            }
        });
    }

    /**
     * Server-driven middle tabs, rebuilt by initButtomNavgation and used by both changeIcon
     * overloads to toggle selection.
     */
    private List<IndexTabView> recomTabList = new ArrayList<>();
    /**
     * Set back to true on confirmed exit and to false when the bottom bar is built; nothing else
     * here reads it.
     */
    private Boolean isSetTemplet=true;
    public void setBottomBar(RecomNavBar recomNavBar) {
        //设置底部tab
        initButtomNavgation(recomNavBar.getBottomNavbarList());
    }

    private String whiteColorString = "#ffffff";//白色
    /**
     * The header colour string that counts as white must match whiteColorString exactly, since
     * setHeadColor compares strings and setStatusBar compares parsed ints.
     */
    private String statusColorString = "#7f000000";
    private String defaultColorString = "#b2b2b2";//灰色,默认底部导航图标颜色
    private String defaultTextColorString = "#999999";//灰色,默认底部导航文字颜色

    /**
     * Rebuilds the whole bottom bar each time: the fixed home and my tabs are looked up and wired
     * again, then the middle strip is cleared and refilled from the list. A null or empty list
     * leaves only the fixed tabs. Ends by showing the bar and selecting home.
     */
    private void initButtomNavgation(List<BottomNavbar> bottomNavbarList) {
        LogUtils.d(TAG, "initButtomNavgation-------");
        if (bottomNavbarList!=null){
            LogUtils.d(TAG, "initButtomNavgation----bottomNavbarList-----"+bottomNavbarList.toString());
        }
        //为了方便起见每次都重新设置
        //第一个tab
        mainTabShoueYeImgIcon = findViewById(R.id.index_shouYeIcon);
        mainTabShoueYeText = findViewById(R.id.index_shouYeText);
        //第三个tab我的
        mainTabWodeImgIcon = findViewById(R.id.index_myIcon);
        mainWodeText = findViewById(R.id.index_myText);
        //第三个tab我的 的消息中心
        footXiaoXi = findViewById(R.id.index_footXiaoxi);

        //第一个tab事件
        findViewById(R.id.index_shouYeTabLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                switchIndexShouYe();
            }
        });

        //第三个tab事件
        findViewById(R.id.index_myTabLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                switchIndexMy();
            }
        });

        /**
         * 中间导航按钮显示
         */
        LinearLayout recomTabLayout = findViewById(R.id.index_recomTabs);
        recomTabLayout.removeAllViews();
        //清空底部导航tab缓存
        recomTabList= new ArrayList<>();

        if(null != bottomNavbarList && bottomNavbarList.size() > 0){
            int recomTabNum = bottomNavbarList.size();
            LogUtils.d("----","--recomTabNum--"+recomTabNum);
            // Width is split into recomTabNum+2 equal slots, two kept for the fixed home and my
            // tabs. With a 1080 px screen and 3 tabs the strip gets 1080*3/5 = 648 px and each tab
            // 1080/5 = 216 px.
            LinearLayout.LayoutParams recomTabLp = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this) * recomTabNum/(recomTabNum+2), LinearLayout.LayoutParams.MATCH_PARENT);
            recomTabLayout.setLayoutParams(recomTabLp);
            recomTabLayout.setGravity(Gravity.CENTER);

            for(int i=0;i<recomTabNum;i++){
                BottomNavbar bottomNavbar = bottomNavbarList.get(i);
                IndexTabView indexTab = new IndexTabView(this,bottomNavbar);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this)/(recomTabNum+2), LinearLayout.LayoutParams.MATCH_PARENT);
                indexTab.setLayoutParams(lp);
                recomTabList.add(indexTab);
                recomTabLayout.addView(indexTab);
                PrintLog.printError(TAG,"底部导航:"+bottomNavbar.getRecommendType()+" position:"+bottomNavbar.getPosition());
                // Only the first matching tab sets QKMARK_COMPONENT_ID, and only while it is still
                // empty; later rebuilds keep the earlier value.
                if(("qkmarktuijian".equals(bottomNavbar.getRecommendType())|| "qkmarkneirongtuijian".equals(bottomNavbar.getRecommendType()))&& EmptyUtils.isEmpty(Constants.QKMARK_COMPONENT_ID)){
                    Constants.QKMARK_COMPONENT_ID = bottomNavbar.getPosition();
                    PrintLog.printError(TAG,"设置QKMARK_COMPONENT_ID："+Constants.QKMARK_COMPONENT_ID);
                }
            }
        }


        findViewById(R.id.base_tab).setVisibility(View.VISIBLE);
        isLiveCircle = true;
        isSetTemplet=false;
        changeIcon(1);
    }

    /**
     * Reuses the existing IndexFragment singleton when present, reapplies the stored search and
     * title visibility to its head bar, and calls its onResume by hand because show/hide switching
     * does not resume fragments.
     */
    public void switchIndexShouYe() {
        LogUtils.e(TAG, "switchIndexShouYe");
        changeIcon(1);
        if (IndexFragment.inStance == null) {
            changeFragment(R.id.contentLayout, IndexFragment.getInstance());
        } else {
            changeFragment(R.id.contentLayout, IndexFragment.inStance);
        }
        checkUnreadMessage();
        if (IndexFragment.inStance!=null){
            IndexFragment.inStance.getHeadBarView().getToolbarSearch().setVisibility(isShowSearch? View.VISIBLE:View.GONE);
            IndexFragment.inStance.getHeadBarView().getLeftTitleTextView().setVisibility(isShowTitleName ? View.VISIBLE : View.GONE);
            IndexFragment.inStance.onResume();

        }
    }

    public void switchIndexMy() {
        changeIcon(3);
        // pageCode is updated before addPageViewStat so the stat records the user-centre page.
        pageCode = "usercenter";
        addPageViewStat();
        if (MyInfoFragement.myInfoStance == null) {
            changeFragment(R.id.contentLayout, new MyInfoFragement());
        } else {
            changeFragment(R.id.contentLayout, MyInfoFragement.myInfoStance);
            // A visible bottom dot is moved into the existing my fragment; a freshly created
            // fragment gets it through the visible listener set in changeFragment.
            if (null!=footXiaoXi){
                if (footXiaoXi.getVisibility() == View.VISIBLE) {
                    footXiaoXi.setVisibility(View.GONE);
                    MyInfoFragement.myInfoStance.setShowXiaoXi(true);
                }
            }
        }
        checkUnreadMessage();
    }


    /**
     * Applies the theme: status colour, stored "themeColor" and "appId", then setHeadColor.
     * linearBar is hidden here and re-shown by setHeadColor only for a white header.
     */
    public void setThemeBar(ThemeBar themeBar) {
        setStatusColor(Color.parseColor(themeBar.getThemeColor()));
        SharedPreUtils.setStringToPre(HomePageActivity.this, "themeColor", themeBar.getThemeColor());
        PrintLog.printError(TAG," ThemeColor:"+themeBar.getThemeColor());
        checkUnreadMessage();
        SharedPreUtils.setStringToPre(HomePageActivity.this, "appId", themeBar.getAppId());
        linearBar.setVisibility(View.GONE);
        setHeadColor(themeBar);
    }


    @BindView(R.id.topStatusView)
    View topStatusView;
    @BindView(R.id.index_tool_bar)
    RelativeLayout indexToolBar;
    @BindView(R.id.linear_bar)
    LinearLayout linearBar;
    @BindView(R.id.toolbar_user)
    ImageButton toolbarUser;
    @BindView(R.id.home_topBack)
    ImageView homeTopBack;


    /**
     * An empty header colour falls back to the theme colour. The white check is an exact string
     * match, so "#FFFFFF" takes the other branch. White headers get the alternate dark icons, a
     * darker status bar and the header font colour; others get the light icons, a status bar in
     * the header colour and white text.
     */
    public void setHeadColor(ThemeBar themeBar) {//设置头部 背景 字体  图标
        PrintLog.printError(TAG," HeaderColor:"+themeBar.getHeaderColor());
        if(CommonUtils.isEmpty(themeBar.getHeaderColor())){//没有headerColor时使用themeColor进行替代
            themeBar.setHeaderColor(themeBar.getThemeColor());
        }
        if(whiteColorString.equals(themeBar.getHeaderColor())){ //白色头部
            PrintLog.printError(TAG,"白色");
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search2);
            toolbarUser.setBackgroundResource(R.mipmap.general_user2);
            homeTopBack.setBackgroundResource(R.mipmap.general_back2);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share2);
            linearBar.setVisibility(View.VISIBLE);
            StatusBarCompat.compat(this, Color.parseColor(statusColorString));
            topStatusView.setBackgroundColor(Color.parseColor(statusColorString));
            leftTitleTextView.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
            tooBarTitle.setTextColor(getResources().getColor(R.color.headwhitefontcolor));
        }else {//其他颜色
            toolbarSearch.setBackgroundResource(R.mipmap.bt_top_search);
            toolbarUser.setBackgroundResource(R.mipmap.general_user);
            homeTopBack.setBackgroundResource(R.mipmap.general_back);
            toolbarShare.setBackgroundResource(R.mipmap.bt_dsxq_share);
            topStatusView.setBackgroundColor(Color.parseColor(themeBar.getHeaderColor()));
            StatusBarCompat.compat(this, Color.parseColor(themeBar.getHeaderColor()));
            leftTitleTextView.setTextColor(Color.WHITE);
            tooBarTitle.setTextColor(Color.WHITE);
        }
        // Color.parseColor throws IllegalArgumentException for an unparseable header colour, which
        // would stop this method here.
        indexToolBar.setBackgroundColor(Color.parseColor(themeBar.getHeaderColor()));
        setBaseHeaderColor(themeBar.getHeaderColor());
    }


    private boolean isShowTitleName=true;
    private Boolean isShowSearch=true;
    @BindView(R.id.logoImage)
    RecyclableImageView logoImage;
    /**
     * Style "pic" shows only the logo, "text" only the title, and any other value both;
     * isShowTitleName is recorded for switchIndexShouYe. Any exception, for example a null
     * titleBar, is caught and logged, leaving the header partly updated.
     */
    public void setTitleBar(TitleBar titleBar) {
        try {
            PrintLog.printDebug(TAG,"---titleBar--"+titleBar.getStyle());
            if ("pic".equals(titleBar.getStyle())) {  //判断模式
                leftTitleTextView.setVisibility(View.GONE);
                isShowTitleName=false;
                logoImage.setVisibility(View.VISIBLE);
            } else if("text".equals(titleBar.getStyle())){
                leftTitleTextView.setVisibility(View.VISIBLE);
                isShowTitleName = true;
                logoImage.setVisibility(View.GONE);
            }else{
                leftTitleTextView.setVisibility(View.VISIBLE);
                isShowTitleName = true;
                logoImage.setVisibility(View.VISIBLE);
            }
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        // Keeps the logo's aspect ratio at a fixed 34 dp height: a 200x100 bitmap
                        // gives w = 2, so at a density of 3 the view is 102 px high and 204 px
                        // wide, 10 dp from the left.
                        float w = (float) bitmap.getWidth() / bitmap.getHeight();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.height = CommonUtils.dip2px(homePageActivityInstance, 34);
                        layoutParams.width = (int) (w * layoutParams.height);
                        layoutParams.leftMargin = CommonUtils.dip2px(homePageActivityInstance, 10);
                        if (!CommonUtils.isEmpty(titleBar.getStyle())) {
                            if (titleBar.getStyle().equals("pic")) {
                                if (!CommonUtils.isEmpty(titleBar.getLogoPosition())) {
                                    // Centring applies only to the "pic" style with logoPosition
                                    // "center"; other combinations stay left-aligned and
                                    // vertically centred.
                                    if ("center".equals(titleBar.getLogoPosition())) {  //logo在中间居中
                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    }
                                }
                            }
                        }
                        logoImage.setLayoutParams(layoutParams);
                        logoImage.setImageBitmap(bitmap);
                    }catch (Exception e){
                        PrintLog.printError(TAG, "setlogoImage失败：" + e.getMessage());
                    }
                }
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PrintLog.printError(TAG, "图片读取错误");
                }
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    PrintLog.printDebug(TAG, "onPrepareLoad");
                }
            };

            Picasso.with(this).load(titleBar.getLogo()).into(target);
            // Picasso holds its Target weakly, so storing it as the view's tag keeps it alive
            // until the bitmap arrives.
            logoImage.setTag(target);

            leftTitleTextView.setText(titleBar.getTitle());
            SharedPreUtils.setStringToPre(HomePageActivity.this, "titleName", titleBar.getTitle());
            PrintLog.printError(TAG,"是否显示搜索按钮  " +titleBar.getShowSearch());
            // Both the button and isShowSearch are updated, so a later switchIndexShouYe keeps the
            // same search visibility.
            if (!titleBar.getShowSearch()) {
                toolbarSearch.setVisibility(View.GONE);
                isShowSearch = false;
            } else {
                toolbarSearch.setVisibility(View.VISIBLE);
                isShowSearch = true;
            }
        }catch (Exception e){
            PrintLog.printError(TAG,"setTitleBar失败："+e.getMessage());
        }

    }


    /**
     * Undoes any full-screen state and shows the fake status bar and the toolbar again.
     */
    public void showTitleBar() {
        topStatusView.setVisibility(View.VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.white);
        indexToolBar.setVisibility(View.VISIBLE);
    }


    /**
     * Handles only the back key. On the index fragment it asks to leave the app; the news list
     * gets the key forwarded, a web fragment goes back a page or returns home, and every other
     * fragment returns home. Returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 返回键

            PrintLog.printDebug(TAG, "----onKeyDown-- curFragment--"+curFragment.getClass().getName()+"----"+(curFragment instanceof NewsBlogListFragment));
            if (curFragment instanceof IndexFragment) { //当前在IndexFragment时提示退出应用
                new android.app.AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("确定退出" + getResources().getText(R.string.app_name))
                        .setPositiveButton("确认退出", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmed exit the static fragment singletons are dropped,
                                // the network receiver is unregistered, the home screen is
                                // launched, and the stored topic draft for the current customer is
                                // cleared.
                                dialog.dismiss();
                                // 清空单例,回到最初界面的状态
                                isSetTemplet=true;
                                cleanInstance();
                                // 离开页面时 注销网络监听
                                AppContext.getInstance().unRegisterNetReceiver();
                                //回到桌面
                                Intent i = new Intent(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_HOME);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                String user_customerId =SharedPreUtils.getPreStringInfo(HomePageActivity.this, "user_customerId");
                                SharedPreUtils.setStringToPre(HomePageActivity.this,"topicContent_pfcppaqpffxdsrboxtvvcxxtosxfrdfa_"+user_customerId,"");
                                //有最新安装包
                                if (AppContext.getInstance()!=null&& AppContext.getInstance().isHasPatch()){
                                    PrintLog.printError(TAG,"有最新安装包 退出安装包");
                                    VideoCacheManager.getInstance().clearAll();
                                    AppContext.getInstance().setHasPatch(false);
                                    AppManager.getAppManager().AppExit(homePageActivityInstance);
                                }else{
                                    finish();
                                }

                            }
                        }).setNegativeButton("继续使用", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
            }else if (curFragment instanceof NewsBlogListFragment){
                PrintLog.printDebug(TAG, "新闻资讯-----");
                NewsBlogListFragment.newsInstance.onKeyDown(keyCode,event);
            }else if (curFragment instanceof WebFragment){ //WebFragment可回退时回退上一页,否则回到首页

                // While the web view has history, back steps through it; once empty the fragment's
                // view is torn down and home is shown.
                if (WebFragment.getInstance().showBack()){
                    WebFragment.getInstance().onBack();
                }else {
                    WebFragment.getInstance().onDestroyView();
                    switchIndexShouYe();
                }
            }else{
                PrintLog.printDebug(TAG, "跳转回首页");
                switchIndexShouYe();
            }

        }
        return false;
    }

    /**
     * 强制清空所有缓存数据
     */
    private void cleanInstance(){
        MyInfoFragement.myInfoStance=null;
        IndexFragment.inStance=null;
        CommunityFragment.inStance=null;
        homePageActivityInstance = null;
        LiveVideoListFragement.liveInstance=null;
        VideoListFragment.videoInstance=null;
        CategoryListFragment.cateInstance=null;
        NewsBlogListFragment.newsInstance=null;
        SubjectListFragment.subInstance=null;
        IntegrtionListFragment.inteInstance=null;
        QkMallFragment.instance=null;
        CampainListFragment.camInstance=null;
        LotteryListFragment.lotInstance=null;
        LiveBroadListFragment.broaInstance=null;
        WebFragment.instance=null;
        ZhuZhanCommunityFragment.inStance=null;
        DiscoveryFragment.inStance=null;
        RecomGoodsFragment.instance=null;


    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimension class.
     * Any failure, such as a missing class or field, is printed and 0 is returned.
     */
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Only logs; nothing is removed here.
     */
    public void removeSplash() {
        PrintLog.printError(TAG, "去除闪屏页面");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the permission settings screen triggers a fresh permission check before
        // the result is dispatched below.
        if(requestCode==PermissionHelper.REQUEST_CODE_SETTING){
            permissionCheck();
        }
        // Successful results for request codes 5 and 6 go straight to the current fragment with
        // the code unchanged.
        if (RESULT_OK == resultCode && (requestCode == 6 || requestCode == 5)) {
            curFragment.onActivityResult(requestCode,resultCode,data);
        }else if(curFragment!=null&&curFragment instanceof WebFragment){

            // The mask keeps only the low 16 bits of the request code, dropping the fragment index
            // packed into the high bits; 0x10005 becomes 5.
            curFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Sends an unsigned GET to the update-check endpoint and handles the reply on the callback.
     */
    public void refreshUpdate() { //获取升级版本信息
        HashMap<String, String> map = new HashMap<>();
        map.put("model", "common");
        map.put("method", "checkUpdate");
        map.put("sign", "false");
        map.put("version", Build.VERSION.SDK_INT+"");
        OkHttpUtils.get().params(map).build().execute(new OkHttpCallback() {
            @Override
            public void onResponse(Object response) {
                String res = (String) response;
                handleResponse(res);
            }

            @Override
            public void onError(Call call, Exception e) {
                PrintLog.printError(TAG, "error:" + e);
            }

            public void handleResponse(String res) {
                String results = GsonUtils.getNoteJsonString(res, "results");
                // ret 209 blocks the app: a dialog that cannot be dismissed by touching outside
                // closes the whole app from its button or the back key. Any other code parses
                // "body" as update info.
                int ret = Integer.parseInt(GsonUtils.getNoteJsonString(results, "ret"));
                if (209 == ret) { //测试版本到期不能使用
                    TextView view = new TextView(homePageActivityInstance);
                    view.setText("测试版已过期，无法使用");
                    view.setPadding(10, 30, 10, 10);
                    view.setGravity(Gravity.CENTER);
                    view.setTextSize(18);
                    Dialog dialog = CommonUtils.getBuilder(homePageActivityInstance).
                            setView(view).
                            setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppManager.getAppManager().AppExit(homePageActivityInstance);
                                }
                            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {

                                    if (event.getAction() == KeyEvent.ACTION_DOWN
                                            && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 返回键退出应用
                                        AppManager.getAppManager().AppExit(homePageActivityInstance);
                                    }

                                    return false;
                                }
                            }).create();//创建AlertDialog对象
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    String body = GsonUtils.getNoteJsonString(results, "body");
                    CheckUpdateBean checkUpdateBean = new Gson().fromJson(body, CheckUpdateBean.class);
                    if (checkUpdateBean != null) {
                        // Only when APP_ISEXAMINE is set is the description shown, in a dialog
                        // whose button does nothing beyond closing it.
                        if (AppConfig.APP_ISEXAMINE) { //审核用版本判断
                            TextView view = new TextView(homePageActivityInstance);
                            view.setText(checkUpdateBean.getDescript());
                            view.setPadding(10, 30, 10, 10);
                            view.setGravity(Gravity.CENTER);
                            view.setTextSize(18);
                            Dialog dialog = CommonUtils.getBuilder(homePageActivityInstance).
                                    setView(view).
                                    setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();//创建AlertDialog对象
                            dialog.show();
                        }
                    }

                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        PrintLog.printError("HomePageActivity:",getIntent().getStringExtra("path"));
        // Handles a "path" extra left by the notification handler; removing it after navigating
        // stops every later onResume from repeating the jump.
        if(getIntent().getStringExtra("path")!=null){
            PageNavigator.navigate(this,getIntent().getStringExtra("path"));
            getIntent().removeExtra("path");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the permission helper each time the activity stops; initView creates it, so it
        // can still be null only before initView has run.
        if(permissionHelper!=null){
            permissionHelper.release();
        }
    }

    /**
     * 导航按钮跳转到对应的页面
     * @param componentType
     * @param componentId
     */
    public void changeToFragment(String componentType, final String componentId){
        LogUtils.d(TAG, "----changeToFragment----" + componentType+" ---componentId= "+componentId);
        int type=-1;
        switch (componentType){
            case "zhibotui":
                type=0;
                break;
            case "dianshidiantui":
                type=2;
                break;
            case "dianshidian":
                type=3;
                break;
            case "fenleivideotui":
                type=4;
                break;
            case "fenleivideo":
                type=5;
                break;
            case "juhe":
                type=6;
                break;
            case "huodongzhuanqu":
                type=7;
                break;
            case "choujiang":
                type=8;
                break;
            case "xinwenzixun":
                type=9;
                break;
            case "zixuntuijian":
                type=10;
                break;
            case "jingcai":
                type=11;
                break;
            case "tuwenzhibo":
                type=12;
                break;
            case "quanzi":
                type=13;
                break;
            case "circletui":
                type=14;
                break;
            case "zhuzhancircle":
                type=15;
                break;
            case "zhuzhanfound":
                type=16;
                break;
            case "zhuzhanshangpin":
                type=17;
                break;
            case "baoliao":
                type=18;
                break;
            case "qkmarktuijian":
                type=19;
                break;
            case "qkmarkneirongtuijian":
                type=20;
                break;
            case "duoluzhi":
                // "duoluzhi" shares code 0 with "zhibotui", so both open the live video list.
                type=0;
                break;
            default:
                break;

        }
        switch (type){
            case 0:
            case 1:
                // componentId must be non-null here whenever a cached fragment exists, because
                // equals is called on it.
                if (LiveVideoListFragement.liveInstance!=null&&!componentId.equals(LiveVideoListFragement.liveInstance.getComponentId())){//componentId不同清空单例
                    LiveVideoListFragement.liveInstance=null;
                }
                if (LiveVideoListFragement.liveInstance == null) { //直播分类直播
                    changeFragment(R.id.contentLayout, LiveVideoListFragement.newInstance(componentId,true));
                } else {
                    //修改share的参数
                    LiveVideoListFragement.liveInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, LiveVideoListFragement.liveInstance);
                }
                break;
            case 2:
            case 3:
                if (VideoListFragment.videoInstance!=null&&!componentId.equals(VideoListFragment.videoInstance.getComponentId())){//componentId不同清空单例
                    VideoListFragment.videoInstance=null;
                }
                if (VideoListFragment.videoInstance == null) { //电视点播直播
                    changeFragment(R.id.contentLayout, VideoListFragment.newInstance(componentId,true));
                } else {
                    VideoListFragment.videoInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, VideoListFragment.videoInstance);
                }
                break;
            case 4:
            case 5:
                if (CategoryListFragment.cateInstance!=null&&!componentId.equals(CategoryListFragment.cateInstance.getComponentId())){//componentId不同清空单例
                    CategoryListFragment.cateInstance=null;
                }
                if (CategoryListFragment.cateInstance == null) { //分类点播直播
                    changeFragment(R.id.contentLayout, CategoryListFragment.newInstance(componentId,true));
                } else {
                    CategoryListFragment.cateInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, CategoryListFragment.cateInstance);
                }
                break;
            case 6:
                if (IntegrtionListFragment.inteInstance!=null&&!componentId.equals(IntegrtionListFragment.inteInstance.getComponentId())){//componentId不同清空单例
                    IntegrtionListFragment.inteInstance=null;
                }
                if (IntegrtionListFragment.inteInstance == null) { //聚合
                    changeFragment(R.id.contentLayout, IntegrtionListFragment.newInstance(componentId,true));
                } else {
                    IntegrtionListFragment.inteInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, IntegrtionListFragment.inteInstance);
                }
                break;
            case 7:
                if (CampainListFragment.camInstance!=null&&!componentId.equals(CampainListFragment.camInstance.getComponentId())){//componentId不同清空单例
                    CampainListFragment.camInstance=null;
                }
                if (CampainListFragment.camInstance == null) { //活动专区
                    changeFragment(R.id.contentLayout, CampainListFragment.newInstance(componentId,true));
                } else {
                    CampainListFragment.camInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, CampainListFragment.camInstance);
                }
                break;
            case 8:
                if (LotteryListFragment.lotInstance!=null&&!componentId.equals(LotteryListFragment.lotInstance.getComponentId())){//componentId不同清空单例
                    LotteryListFragment.lotInstance=null;
                }
                if (LotteryListFragment.lotInstance == null) { //抽奖
                    changeFragment(R.id.contentLayout, LotteryListFragment.newInstance(componentId,true));
                } else {
                    LotteryListFragment.lotInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, LotteryListFragment.lotInstance);
                }
                break;
            case 9:
            case 10://暂时先用9的界面跳转
                if (NewsBlogListFragment.newsInstance!=null&&!componentId.equals(NewsBlogListFragment.newsInstance.getComponentId())){//componentId不同清空单例
                    NewsBlogListFragment.newsInstance=null;
                }

                if (NewsBlogListFragment.newsInstance == null) {
                    changeFragment(R.id.contentLayout, NewsBlogListFragment.newInstance(componentId,true));
                } else {//重新刷新页面
                    // The news list reloads its data on every revisit instead of resetting its
                    // share URL like the other lists.
                    NewsBlogListFragment.newsInstance.initData();
                    changeFragment(R.id.contentLayout, NewsBlogListFragment.newsInstance);
                }
                break;
            case 11:
                if (SubjectListFragment.subInstance!=null&&!componentId.equals(SubjectListFragment.subInstance.getComponentId())){//componentId不同清空单例
                    SubjectListFragment.subInstance=null;
                }
                if (SubjectListFragment.subInstance == null) { //竞猜（专题）
                    changeFragment(R.id.contentLayout, SubjectListFragment.newInstance(componentId,true));
                } else {
                    SubjectListFragment.subInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, SubjectListFragment.subInstance);
                }
                break;
            case 12:
                if (LiveBroadListFragment.broaInstance!=null&&!componentId.equals(LiveBroadListFragment.broaInstance.getComponentId())){//componentId不同清空单例
                    LiveBroadListFragment.broaInstance=null;
                }
                if (LiveBroadListFragment.broaInstance == null) { //图文直播
                    changeFragment(R.id.contentLayout, LiveBroadListFragment.newInstance(componentId,true));
                } else {
                    LiveBroadListFragment.broaInstance.resetShareUrl(componentId);
                    changeFragment(R.id.contentLayout, LiveBroadListFragment.broaInstance);
                }
                break;
            case 13:
            // Both circle types go to the community fragment with the component id as its
            // position.
            case 14:
                switchIndexCommunity(componentId);
                break;
            case 15:
                switchIndexZhuCommunity();
                break;
            case 16://发现
                switchIndexFound(componentId);
                break;
            case 17://商城
                switchIndexqkMall();
                break;
            case 18://爆料
                switchIndexTipOff(componentId);
                break;
            // Code 19 falls through to 20, so both recommendation types open the same fragment.
            case 19://轻看号

            case 20://轻看号
                switchIndexQKHao(componentId);
                break;
            default:
                break;
        }
        // Runs after every type, including unmatched ones that changed nothing.
        changeTitleName(componentId);
    }
    /**
     * Passing 2 to changeIcon deselects every tab, since no case highlights it. An existing
     * community fragment is reset and its ads reloaded for the new position before it is shown.
     */
    public void switchIndexCommunity(String positon){
            PrintLog.printError(TAG,"switchIndexCommunity");
            changeIcon(2);
            if(CommunityFragment.inStance == null){
                CommunityFragment fragment = CommunityFragment.newStance(positon,true);
                fragment.refreshAdView(positon);
                changeFragment(R.id.contentLayout, fragment);
            }else{

                CommunityFragment.inStance.resetFragment();
                CommunityFragment.inStance.refreshAdView(positon);
                changeFragment(R.id.contentLayout, CommunityFragment.inStance);
            }
        // 设置用户是否是 直播圈
        SharedPreUtils.setBooleanToPre(this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfa_hasLiveModel", getLiveCircle());
            // pageCode must change before addPageViewStat so the stat is recorded for the circle
            // page.
            pageCode = "circle-index";
            addPageViewStat();
            checkUnreadMessage();
    }


    public Boolean getLiveCircle() {
        return isLiveCircle;
    }
    public void switchIndexZhuCommunity(){ //主站圈子
        // 6 has no case in changeIcon, so every tab is left deselected.
        changeIcon(6);
        if(ZhuZhanCommunityFragment.inStance == null){
            changeFragment(R.id.contentLayout,  ZhuZhanCommunityFragment.newInstance(true));
        }else{
            changeFragment(R.id.contentLayout,  ZhuZhanCommunityFragment.inStance);
        }
    }
    public void switchIndexQKHao(String position){ //轻看号
        PrintLog.printDebug(TAG,"跳转到发现页面===");
        // Selection goes to the server-driven tab at this position, and the index fragment's
        // onResume is then run by hand.
        changeIcon(position);
        if (QkhHomeFragment.inStance==null){
            PrintLog.printDebug(TAG,"跳转到新的发现页面===");
            changeFragment(R.id.contentLayout,  QkhHomeFragment.newInstance());
        }else{
            changeFragment(R.id.contentLayout,  QkhHomeFragment.inStance);
        }
        if (IndexFragment.inStance!=null){
            IndexFragment.inStance.onResume();
        }
    }
    public void switchIndexFound(String position){ //发现
        PrintLog.printDebug(TAG,"跳转到发现页面===");
        // changeIcon(position) clears everything again, so the final selection is only the middle
        // tab at this position.
        changeIcon(4);
        changeIcon(position);
        if (DiscoveryFragment.inStance==null){
            PrintLog.printDebug(TAG,"跳转到新的发现页面===");
            changeFragment(R.id.contentLayout, new DiscoveryFragment());
        }else{
            changeFragment(R.id.contentLayout, DiscoveryFragment.inStance);
        }
    }
    public void switchIndexqkMall(){ //商城
        // 5 has no case in changeIcon, so the switch leaves every tab deselected.
        changeIcon(5);
        if (RecomGoodsFragment.instance==null){
            PrintLog.printDebug(TAG,"跳转到新的发现页面===");
            changeFragment(R.id.contentLayout, new RecomGoodsFragment());
        }else{
            changeFragment(R.id.contentLayout, RecomGoodsFragment.instance);
        }
    }
    /**
     * Reuses the web fragment singleton when present, re-registering its share listener before
     * showing it.
     */
    private void switchIndexTipOff(String componentId){ //爆料
        if (WebFragment.getInstance()==null){
            changeFragment(R.id.contentLayout,  WebFragment.newStance(componentId,true));
        }else{
            WebFragment.getInstance().setShareListener();
            changeFragment(R.id.contentLayout,  WebFragment.getInstance());
        }
    }
    private void changeTitleName(String componentId){
        String titleName = SharedPreUtils.getPreStringInfo(this,componentId);
        if (CommonUtils.isEmpty(titleName)){
        }else{
        }
    }

    @Override
    public void onClick(View v) {

        PrintLog.printDebug(TAG, "点击事件");

    }


    @Override
    public void openFileChooserImpl(ValueCallback<Uri> mUploadMessage) {
        // File-chooser requests are forwarded only while a web fragment is showing; otherwise the
        // callback is not used here.
        if (curFragment!=null&&curFragment instanceof WebFragment){
            WebFragment.getInstance().openFileChooserImpl(mUploadMessage);
        }
    }

    @Override
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]>  mUploadMessageForAndroid5) {
        if (curFragment!=null&&curFragment instanceof WebFragment){
            WebFragment.getInstance().openFileChooserImplForAndroid5(mUploadMessageForAndroid5);
        }
    }




    /**
     * After each page load, shows the web fragment's back view and wires the header back arrow
     * only when the page has history to go back to.
     */
    @Override
    public void setWebViewOnLoadFinish() {
        super.setWebViewOnLoadFinish();
        if (curFragment!=null&&curFragment instanceof WebFragment){
            if (WebFragment.getInstance().showBack()){
                WebFragment.getInstance().setBackViewShow(true); //可以回退显示左上角后退按钮
                homeTopBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebFragment.getInstance().onBack();
                    }
                });



            }else{
                WebFragment.getInstance().setBackViewShow(false);
            }
        }
    }

    /**
     * Confirming the agreement stores "is_read_agreement" as true and closes the dialog; cancel
     * does nothing, and the two links open the service and privacy pages in a web view.
     */
    PrivacyAgreementDialog.AgreementCallback agreementCallback=new PrivacyAgreementDialog.AgreementCallback() {
        @Override
        public void onConfirm() {
            SharedPreUtils.setBooleanToPre(HomePageActivity.this, "is_read_agreement",true);
            privacyAgreementDialog.dismiss();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRegisterAgreement() { //服务协议
            HashMap<String,String> params=new HashMap<>();
            params.put("web_page_style","registXieYi");
            PageNavigator.navigate(HomePageActivity.this,"webView",params,true);
        }

        @Override
        public void onPrivacyAgreement() { //隐私协议
            HashMap<String,String> params=new HashMap<>();
            params.put("web_page_style","registPrivacy");
            PageNavigator.navigate(HomePageActivity.this,"webView",params,true);
        }
    };

    /**
     * Showing reuses one dialog, sized to three quarters of the screen width and half its height
     * (1080x1920 gives 810x960), and it cannot be cancelled by back. Hiding dismisses it and drops
     * the reference, so the next show builds a new one.
     */
    public void showAgreementDialog(boolean isShow) {
        if(isShow ){
            if(privacyAgreementDialog==null) {
                privacyAgreementDialog = new PrivacyAgreementDialog(this,false);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height=dm.heightPixels;
            int width=dm.widthPixels;
            privacyAgreementDialog.getWindow().setLayout(width*3/4,height/2);
            privacyAgreementDialog.setConfirmCancelListener(agreementCallback);
            privacyAgreementDialog.setCancelable(false);
            privacyAgreementDialog.show();
        } else if(privacyAgreementDialog!=null) {
            privacyAgreementDialog.dismiss();
            privacyAgreementDialog = null;
        }
    }
}
