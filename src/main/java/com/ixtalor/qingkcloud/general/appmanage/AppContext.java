/*
 * Sets up process-wide services for the app at startup and holds session state that the rest of
 * the app reads through getInstance. attachBaseContext runs first. It looks for a patch directory
 * on external storage. On pre-Lollipop devices outside a ":mini" process, it then blocks until the
 * classes2.dex digest matches the one saved by installFinish, and installs MultiDex. onCreate then
 * publishes the singleton, configures layout, images, logging, HTTP and crash reporting, registers
 * a connectivity receiver, asynchronously fetches server time into AppConfig.TIME_LAG, and
 * registers for push. The static helpers uid, appid, token and isFirstIn read preferences through
 * instance, so they only work after onCreate has assigned it.
 */
package com.ixtalor.qingkcloud.general.appmanage;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.Customer;
import com.ixtalor.qingkcloud.bean.TimeBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseApplication;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.image.ImageOptions;
import com.ixtalor.qingkcloud.general.image.engine.ImageLoadEngine;
import com.ixtalor.qingkcloud.general.listener.NetWorkReceiver;
import com.ixtalor.qingkcloud.general.okhttp.OkHttpUtils;
import com.ixtalor.qingkcloud.general.okhttp.cookie.PersistentCookieStore;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.MyFreshHeader;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SPUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StringUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import okhttp3.Request;

/**
 * 全局应用程序类
 *
 */
public class AppContext extends BaseApplication {
    /**
     * In-memory only; Logout and cleanLoginInfo reset these to false and 0.
     */
    private boolean login;    //登录状态
    private int loginUid;    //登录用户的id
    /**
     * Created by initShare only when both QQ values pass the emptiness check; otherwise left null.
     */
    public static Tencent mTencent;
    /**
     * Assigned only inside the weibo branch of initShare, so callers must expect null when that
     * branch did not run.
     */
    public static IWeiboShareAPI weiboShareApi;
    private boolean hasPatch=false;

    private int ScreenWidth;//屏幕宽度px
    private int ScreenHeight;//屏幕高度px
    private PersistentCookieStore myCookieStore;
    /**
     * Static, so setIsFirstIn changes it for every reader; it is separate from the "firstIn"
     * preference that the static isFirstIn() method reads.
     */
    public  static boolean isFirstIn=true;
    private String TAG="AppContext";
    private Customer customer;
    private NetWorkReceiver netWorkReceiver;
    public void setIsFirstIn(boolean isFirstIn){
        this.isFirstIn=isFirstIn;
    }
    static {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Applies to every SmartRefreshLayout that has no header of its own; the static block
            // registers it once, when the class loads.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white,android.R.color.white);
                return new MyFreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20F);
            }
        });

        // Runs at class load, before attachBaseContext and onCreate; stringFromJNI depends on it,
        // and a missing library fails class initialization, so the application cannot start.
        System.loadLibrary("qingk-jni");
    }
    /**
     * 设置是否加载图片
     */
    public static void setLoadImage(boolean flag){
        set("KEY_LOAD_IMAGE", flag);
    }

    /**
     * 是否第一次启动此程序
     */
    public static boolean isFristStart(){
        // The default is true, so a fresh install reports a first start until setFristStart(false)
        // stores the key.
        return getPreferences().getBoolean("KEY_FRIST_START", true);
    }

    public static void setFristStart(boolean isFrist){
        set("KEY_FRIST_START", isFrist);
    }

    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        // Never returns null: on NameNotFoundException an empty PackageInfo is returned, whose
        // fields, including versionName, keep their defaults.
        PackageInfo info = null;
        try {

            info = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
            Log.e(TAG, "PackageInfo", e);
        }
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    /**
     * 用户注销
     */
    public void Logout() {
        // Clears stored user properties and the cookie property before resetting the fields, then
        // broadcasts the logout action so registered receivers can react to a session that is
        // already cleared.
        cleanLoginInfo();
        this.cleanCookie();
        this.login = false;
        this.loginUid = 0;
        Intent intent = new Intent("net.oschina.action.LOGOUT");
        sendBroadcast(intent);
    }


    /**
     * 清除登录信息
     */
    public void cleanLoginInfo() {
        this.loginUid = 0;
        this.login = false;
        // All keys go in one varargs call to the AppConfig store.
        removeProperty("user.uid", "user.name", "user.face", "user.location",
                "user.followers", "user.fans", "user.score",
                "user.isRememberMe", "user.gender", "user.favoritecount");
    }

    public int getLoginUid() {
        return this.loginUid;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * 清除保存的cookie
     */
    public void cleanCookie() {
        removeProperty("cookie");
    }

    /**
     * 清除app缓存
     */
    public void clearAppCache() {
        // Only keys that begin with "temp" are removed; for example "temp_list" goes and "cookie"
        // stays.
        Set<Object> keySet = getProperties().keySet();
        for (Object key : keySet) {
            String keyStr = key.toString();
            if(keyStr.startsWith("temp")){
                removeProperty(keyStr);
            }
        }
    }



    public int getScreenWidth(){
        return ScreenWidth;
    }
    public void setScreenWidth(int screenWidth){
        this.ScreenWidth=screenWidth;
    }
    public int getScreenHeight(){
        return ScreenHeight;
    }
    public void setScreenHeight(int ScreenHeight){
        this.ScreenHeight=ScreenHeight;
    }
    /**
     * These three values live only in memory and are lost on restart; token() below reads the
     * persisted "user_token" preference instead of this field.
     */
    private String customerHeadImg=" ";
    public String getCustomerHeadImg(){
        return customerHeadImg;
    }
    public void setCustomerHeadImg(String customerHeadImg){
        this.customerHeadImg=customerHeadImg;
    }
    private String customerId="-1";
    public String getCustomerId(){
        return customerId;
    }
    public void setCustomerId(String customerId){
        this.customerId=customerId;
    }
    private String token="";
    public String getToken(){
        return token;
    }
    public void setToken(String token){
        this.token=token;
    }

    /**
     * Null until onCreate assigns it, so static helpers called from attachBaseContext cannot use
     * it.
     */
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {// 应用程序入口
        super.onCreate();
        // Assigned before the rest of the setup because initShare and the push callback pass
        // instance to SharedPreUtils.
        this.instance = this;
        AutoLayoutConifg.getInstance().useDeviceSize();
        ImageLoader.init(new ImageLoadEngine(this),getImageConfig());
        PrintLog.setDebug(true);
        LogUtils.getConfig().setLogSwitch(true);
        IjkPlayerManager.setLogLevel(8);
        // Reads back the object that setCustomer saves under the same "app_user_info" key.
        customer=(Customer) SPUtils.getInstance().getObject("app_user_info");
        // Connect timeout of 10000 ms for every request made through the shared OkHttpUtils
        // instance.
        OkHttpUtils.getInstance().setDebug(false)
                .setConnectTimeout(10000, TimeUnit.MILLISECONDS);
        initShare();

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // checkTime only starts a request, so TIME_LAG keeps its earlier value until the response
        // arrives, and timestamp() calls made before then use it.
        setNetListener();
        checkTime();
        initUmeng();
    }
    private void initUmeng(){
        // final so the anonymous callbacks and the delayed Runnable can capture it.
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        try {
            // On success the device token is saved to preferences and UPDATE_STATUS_ACTION is
            // broadcast; on failure the codes are only logged.
            mPushAgent.register(new IUmengRegisterCallback() {//友盟回调，注册成功回调的参数deviceToken：设备标识
                @Override
                public void onSuccess(String deviceToken) {
                    //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                    PrintLog.printError(TAG,"注册成功：deviceToken：-------->  " + deviceToken);
                    SharedPreUtils.setStringToPre(instance, "pfcppaqpffxdsrboxtvvcxxtosxfrdfa_deviceToken",deviceToken);
                    sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
                }
                @Override
                public void onFailure(String s, String s1) {
                    PrintLog.printError(TAG,"注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }
            });

            // If register or this call throws, the exception is logged and setup carries on with
            // the message handler below.
            mPushAgent.setNotificationPlaySound(1);
        }catch (Exception e){
            PrintLog.printError(TAG,"PushAgent 注册异常");
        }

        // Only logs the title and ticker of each message, then returns the default notification
        // unchanged.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 友盟推送消息到达回调，可以在这里可以设置通知栏行为
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                String title = msg.title;
                String ticker = msg.ticker;
                Log.e(TAG, "getNotification：-------->  " + "title:" + title + ",ticker:" + ticker);
                return super.getNotification(context, msg);
            }
        });

        //设置通知点击监听
        new Handler().postDelayed(new Runnable() {

            // Runs 1000 ms after onCreate on the looper of the thread that created the Handler,
            // which is the main thread for Application.onCreate.
            @Override
            public void run() {
                mPushAgent.setNotificationClickHandler(AppConfig.notificationClickHandler);
            }
        },1000);
    }

    private void initShare(){
        // The platform suffixes are joined on each start, in the order _weixin, _sina, _qq, and
        // the result replaces the stored value.
        String share_patform_names = "";
        // A platform is added only when both its id and its secret pass CommonUtils.isEmpty.
        if(!CommonUtils.isEmpty("YOUR_WEIXIN_APP_ID")&&!CommonUtils.isEmpty("YOUR_WEIXIN_APP_SECRET")) {
            share_patform_names += "_weixin";
        }
        if(!CommonUtils.isEmpty("")&&!CommonUtils.isEmpty("")) {
            share_patform_names += "_sina";
            //初始化微博分享
            weiboShareApi = WeiboShareSDK.createWeiboAPI(getApplicationContext(), "");
            weiboShareApi.registerApp();
        }
        if(!CommonUtils.isEmpty("YOUR_QQ_APP_ID")&&!CommonUtils.isEmpty("YOUR_QQ_APP_SECRET")) {
            // Uses the same id that was checked above.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
            share_patform_names += "_qq";
        }
        // For example, with weixin and qq configured the stored value is "_weixin_qq"; with none
        // it is the empty string.
        SharedPreUtils.setStringToPre(instance,"pfcppaqpffxdsrboxtvvcxxtosxfrdfa6.1.0.0share_patform_names",share_patform_names);

    }

    /**
     * Listens for CONNECTIVITY_ACTION on the application context until unRegisterNetReceiver is
     * called.
     */
    private void setNetListener(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkReceiver = new NetWorkReceiver();
        registerReceiver(netWorkReceiver, intentFilter);
    }

    /**
     * Every property method fetches AppConfig.getAppConfig(this) afresh and delegates to it.
     */
    public boolean containsProperty(String key) {
        Properties props = getProperties();
        return props.containsKey(key);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void setProperties(Properties ps) {
        AppConfig.getAppConfig(this).set(ps);
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(this).set(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).get(key);
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    public int getStatusColor(){
       // A stored value of 0 counts as unset and falls back to the common_sort_text_sel resource
       // color.
       int STATUS_COLOR= SharedPreUtils.getPreIntInfo(this,"statusColor");
        if(STATUS_COLOR==0){
            return getResources().getColor(R.color.common_sort_text_sel);
        }
        return STATUS_COLOR;
    }

    public boolean isWhiteByStatuBar(){
        // True only when the effective status color equals the white resource exactly.
        return getStatusColor()==getResources().getColor(R.color.white);
    }
    public void unRegisterNetReceiver() {
        // The field is nulled after unregistering, so a second call does nothing; an exception
        // from unregisterReceiver is only logged.
        try {
            if (netWorkReceiver != null) {
                unregisterReceiver(netWorkReceiver);
                netWorkReceiver = null;
            }
        } catch (Exception e) {
            PrintLog.printError(TAG, "Exception:" + e.getMessage());
            Log.e(TAG, "unRegisterNetReceiver", e);
        }
    }

    public static boolean isFirstIn(){
        // Reads the "firstIn" preference and ignores the static isFirstIn field of the same name.
        return SharedPreUtils.getPreBooleanInfo(instance,"firstIn");
    }
    /**
     * 生成32位UUID
     */
    public static String createGUID(){
        // A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-","") ;
    }

    /**
     * 设备的唯一标识
     */
    public static String uid(){
        // On Android Q and later, a cached "app_save_uid" is reused; otherwise getNewDeviceId
        // supplies one, which is saved for later calls.
        String uid = "android";
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            uid=SharedPreUtils.getPreStringInfo(instance,"app_save_uid");
            if (CommonUtils.isEmpty(uid)) {
                uid=CommonUtils.getNewDeviceId(instance);
                SharedPreUtils.setStringToPre(instance, "app_save_uid", uid);
            }
        }else {
            // Below Q, the cached value is read only when READ_EXTERNAL_STORAGE is granted;
            // otherwise uid enters the emptiness check still holding "android".
            if(com.yanzhenjie.permission.AndPermission.hasPermissions(getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE))
                uid = SharedPreUtils.getPreStringInfo(instance, "app_save_uid");
            if (CommonUtils.isEmpty(uid)) {
                uid=CommonUtils.getDeviceId(instance);
                SharedPreUtils.setStringToPre(instance, "app_save_uid", uid);
            }
        }
        // An empty result from either branch becomes "android".
        return TextUtils.isEmpty(uid)?"android":uid ;
    }

    public static String timestamp(){
        // Subtracts TIME_LAG (local minus server) to approximate the server clock: a local time of
        // 10:00:05 with a lag of 5000 ms yields a string ending in 100000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        long time=new Date().getTime()-AppConfig.TIME_LAG;
        return formatter.format(new Date(time));
    }
    /**
     * 分配给该产品的唯一id
     */
    public static String appid(){
        // Falls back to the built-in literal when no "app_save_appid" is stored.
        String appid=SharedPreUtils.getPreStringInfo(instance,"app_save_appid");
        return CommonUtils.isEmpty(appid)?"pfcppaqpffxdsrboxtvvcxxtosxfrdfa":appid;
    }
    /**
     * 版本号
     */
    public static String version(){
        // The same literal appears in the patch directory path and in the share-platform
        // preference key.
        return "6.1.0.0";
    }
    /**
     * 授权凭证
     */
    public static String token(){
        return SharedPreUtils.getPreStringInfo(instance,"user_token");
    }
    /**
     * Broadcast by the push registration callback once the device token is stored.
     */
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    public static final int PAGE_SIZE = 20;

    //获取服务器时间，计算本地与服务器的时间差
    private void checkTime(){
        // The request carries model=common and method=time; only loadString acts on the reply, so
        // errors leave TIME_LAG unchanged.
        HashMap<String, String> map=new HashMap<>();
        map.put("model","common");
        map.put("method","time");
        new ApiRequest<>(map,this).execute(new RequestCallback() {
            @Override
            public void loadList(List list) {

            }

            @Override
            public void systemError(Request request, String strErr, Exception e) {

            }

            @Override
            public void retLoad(String str) {

            }

            @Override
            public void loadString(String json) {
                PrintLog.printError(TAG,"result :"+json);
                if(!EmptyUtils.isEmpty(json)){
                    // Takes the "results" node and parses it as TimeBean; body.time must match
                    // yyyy-MM-dd HH:mm:ss.
                    String results = GsonUtils.getNoteJsonString(json, "results");
                    Gson gs=new Gson();
                    TimeBean bean=gs.fromJson(results,TimeBean.class);
                    if(bean!=null&&bean.getBody()!=null){
                        String time=bean.getBody().getTime();
                        if(!CommonUtils.isEmpty(time)){
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date=formatter.parse(time);
                                PrintLog.printError(TAG,"date : 服务器时间 ："+date);
                                // The lag is positive when the local clock is ahead: local
                                // 10:00:03 against server 10:00:00 gives 3000, which timestamp()
                                // subtracts.
                                AppConfig.TIME_LAG=new Date().getTime()-date.getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.e(TAG, "checkTime", e);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Key under which the classes2.dex SHA1 is saved, in preferences named after the version name.
     */
    public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";

    private static final boolean ENABLE_HOTFIX = false;
    @Override
    protected void attachBaseContext(Context base) {
        // super must run first, so this has a base context before getPackageInfo is called in
        // needWait.
        super.attachBaseContext(base);

        try {
            File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/qkclound/patch/"+"6.1.0.0".substring(0,5).replaceAll("\\.",""));
            if (myDir.isDirectory()) {
                File[] files = myDir.listFiles();
                // A null listing or any other exception here is caught below and only logged.
                if (files.length>0){
                    // Only the first file's path is logged.
                    PrintLog.printError(TAG, "存在patch包,路径为:" + files[0].getAbsolutePath());
                    "aoduawtvvuqcspcsbdcupprxxpprqbcu".equals("pfcppaqpffxdsrboxtvvcxxtosxfrdfa");
                }
            }
        } catch (Exception e) {
            PrintLog.printError(TAG, "异常:"+e);
        }
        // A ":mini" process skips both the wait and MultiDex; Lollipop and later also skip them,
        // since that runtime loads secondary dex files itself.
        if (!quickStart() && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            if (needWait(base)) {
                // Blocks this thread until the digests match or the timeout expires;
                // MultiDex.install then runs either way.
                waitForDexopt(base);
            }
            MultiDex.install(this);
        }
    }

    /**
     * Backed by the library that the static initializer loads.
     */
    public static native String stringFromJNI()throws Exception;
    public boolean quickStart() {
        if (StringUtils.contains(getCurProcessName(this), ":mini")) {
            PrintLog.printInfor("loadDex", ":mini start!");
            return true;
        }
        return false;
    }


    private boolean needWait(Context context) {
        // Returns true whenever the current digest differs from the saved one, including on first
        // launch, when the saved value is "".
        String flag = get2thDexSHA1(context);
        // MODE_MULTI_PROCESS makes this call reload the file, so a value that installFinish
        // commits from another process is seen on the next poll.
        SharedPreferences sp = context.getSharedPreferences(getPackageInfo().versionName, MODE_MULTI_PROCESS);
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");
        return !StringUtils.equals(flag, saveValue);
    }

    /**
     * Get classes2.dex file signature
     *
     * @param context
     * @return
     */
    private String get2thDexSHA1(Context context) {
        // Reads the SHA1-Digest attribute of the classes2.dex entry from the installed APK's
        // manifest; any exception, including a missing entry, yields null.
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        try {
            JarFile jar = new JarFile(source);
            java.util.jar.Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            Attributes attributes = map.get("classes2.dex");
            jar.close();
            return attributes.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "get2thDexSHA1", e);
        }

        return null;
    }


    public void installFinish(Context context) {
        // Saves the current digest so later needWait calls return false; commit writes
        // synchronously, so a polling process sees the value on its next reload.
        SharedPreferences sp = context.getSharedPreferences(getPackageInfo().versionName, MODE_MULTI_PROCESS);
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();

    }



    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public String getCurProcessName(Context context) {

        try {
            // Matches this process's pid against the running processes; returns null if none
            // matches or if the lookup throws.
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            PrintLog.printError(TAG, "异常:" + e);
        }
        return null;
    }

    public void  waitForDexopt(Context base) {
        // The activity class is resolved by name, and FLAG_ACTIVITY_NEW_TASK is needed because
        // base is not an Activity.
        Intent intent = new Intent();

        try {
            intent.setClass(base, Class.forName("com.ixtalor.qingkcloud.general.appmanage.LoadResActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            base.startActivity(intent);
        } catch (ClassNotFoundException e) {
            PrintLog.printError(TAG, "异常:" + e);
        }
        long startWait = System.currentTimeMillis();
        // With polls every 200 ms, a 10000 ms limit allows about 50 checks before giving up.
        long waitTime = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? 20000 : 10000;//等待时间，API 12以下为20秒，其余为10秒
        while (needWait(base)) {
            try {
                if ((System.currentTimeMillis() - startWait) < waitTime) {
                    Thread.sleep(200);
                } else {
                    break;
                }

            } catch (InterruptedException e) {
                // An interrupt is logged and the loop goes on polling until the digests match or
                // the time runs out.
                PrintLog.printError(TAG, "异常:" + e);
            }

        }

    }

    public boolean isHasPatch() {
        return hasPatch;
    }

    public void setHasPatch(boolean hasPatch) {
        this.hasPatch = hasPatch;
    }

    public PersistentCookieStore getMyCookieStore() {
        // Created lazily with the application context on first access and reused afterwards.
        if(myCookieStore==null){
            myCookieStore=new PersistentCookieStore(this);
        }
        return myCookieStore;
    }

    public void clearCookies(Context con) {
        // Removes every cookie from the persistent store, unlike cleanCookie, which only removes
        // the "cookie" property.
        if(myCookieStore==null){
            myCookieStore=new PersistentCookieStore(con);
        }
        myCookieStore.removeAll();
    }

    public Customer getCustomer() {
        return customer;
    }

    /**
     * Kept in memory and persisted under "app_user_info", which onCreate restores on the next
     * start.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
        SPUtils.getInstance().saveObject("app_user_info",customer);
    }

    public ImageOptions getImageConfig(){
        // onCreate passes these options to ImageLoader.init; head images use the avatar resource
        // for both the default and error states.
        return ImageOptions.builder()
                .defaultImage(R.mipmap.qkz_default)
                .errorImage(R.mipmap.qkz_default)//设置图片加载或解码过程中发生错误显示的图片
                .defaultHeadImage(R.mipmap.ic_wode_touxiang).errorHeadImage(R.mipmap.ic_wode_touxiang)//设置用户头像显示的默认图片
                .defaultImage(R.mipmap.qkz_default).errorImage(R.mipmap.qkz_default)//设置自定义默认图片
                .build();
    }

}
