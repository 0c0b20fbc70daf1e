/*
 * Splash screen shown at launch. onCreate keeps the launch data URI and asks PermissionHelper for
 * storage permission. Once permission is granted, initSplashView reads a stored splash record from
 * shared preferences and either shows its image with a four-second countdown or goes straight to
 * redirectTo. redirectTo opens HomePageActivity, passing the launch URI as "path", but only while
 * storage permission is held. Tapping the splash image logs a click and also opens the ad target.
 * A static uid() reads or creates a device ID and caches it in preferences.
 */
package com.ixtalor.qingkcloud.general.appmanage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.RecyclableImageView;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.permission.PermissionHelper;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 首个启动页面
 */
public class AppStart extends Activity implements View.OnClickListener {
    /**
     * Application context used by the static uid(), which has no activity to use as a context.
     */
    private static AppContext instance = AppContext.getInstance();
    private static final String TAG = "AppStart";
    /**
     * Stays null until initSplashView finds a stored splash record, so onClick and onDestroy check
     * it before cancelling.
     */
    private MyCount count;
    @BindView(R.id.splash_imgView)
    RecyclableImageView splashImgView;
    @BindView(R.id.splish_time)
    TextView splishTime;
    @BindView(R.id.splashExitButton)
    RelativeLayout splashExitButton;

    private Uri webScameUri;
    /**
     * Filled from the stored splash record. splashUrl and clentUrl stay null when the record has
     * too few parts.
     */
    private String splashUrl;
    private String advId;
    private String clentUrl;

    private PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registers this screen with AppManager. onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.app_start);
        // Must run after setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The launch link is kept so that redirectTo can forward it to the home page as "path",
            // which the home page opens in onResume.
            this.webScameUri = intent.getData();
            PrintLog.printDebug(TAG, "跳转链接地址：=====》》》" + webScameUri);
        }
        LogUtils.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Starts the permission flow. The splash image is not set up until permission is granted,
        // either here or on return from settings in onActivityResult.
        permissionCheck();
    }

    /**
     * 初始化控件的事件
     */
    private void initSplashView() {
        LogUtils.d(TAG, "initSplashView() called");
        // The stored record is split on "&_&" into ad id, image URL and click target. For example,
        // "7&_&imgUrl&_&qk..." gives advId "7", splashUrl "imgUrl" and clentUrl "qk...". A
        // two-part record "7&_&imgUrl" leaves clentUrl null, so tapping the image does nothing.
        String localSplash = SharedPreUtils.getPreStringInfo(this, "app_splash_pfcppaqpffxdsrboxtvvcxxtosxfrdfa");
        LogUtils.d(TAG, "initSplashView() called--localSplash--" + localSplash);
        if (!CommonUtils.isEmpty(localSplash)) {
            String[] splitSplash = localSplash.split("&_&");
            PrintLog.printDebug(TAG, "localSplash === " + localSplash);
            this.advId = splitSplash[0];
            if (splitSplash.length > 1) {
                this.splashUrl = splitSplash[1];
            }
            if (splitSplash.length > 2) {
                this.clentUrl = splitSplash[2];
            }
            PrintLog.printDebug(TAG, "广告跳转地址 ：" + clentUrl);
            PrintLog.printDebug(TAG, "-----imgUrl --:" + splashUrl);
            // Picasso loads the image in the background. The countdown below starts at the same
            // time and does not wait for the load.
            Picasso.with(this).load(splashUrl).into(splashImgView);
            splashExitButton.setOnClickListener(AppStart.this);
            splashImgView.setOnClickListener(AppStart.this);
            splashExitButton.setVisibility(View.VISIBLE);
            // Counts down 4000 ms, ticking every 1000 ms. onTick updates the seconds label and
            // onFinish calls redirectTo.
            count = new MyCount(4000, 1000);
            count.start();
        } else {
            // With no stored splash record, the home page opens at once.
            redirectTo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 跳转到...(首页)
     */
    private void redirectTo() {
        LogUtils.d(TAG, "redirectTo() called");
        // The home page opens only when the hasPermissions check passes. Otherwise only a toast is shown
        // and this screen stays.
        if (!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            ToastUtils.showShort("轻快云：" + "需要读取内存卡权限!");
        } else {
            Intent intent = new Intent(this, HomePageActivity.class);
            // "path" is added only when the launch URI exists and its string form is not empty.
            if (webScameUri != null && !CommonUtils.isEmpty(webScameUri.toString())) {
                intent.putExtra("path", webScameUri.toString());
            }
            startActivity(intent);
            // Closing the splash keeps it out of the back stack, so pressing back on the home page
            // does not return here.
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.splashExitButton:// 退出，跳过广告页
                if (count != null) {
                    count.cancel(); // 取消
                }
                redirectTo();
                break;
            case R.id.splash_imgView:// 点击事件
                // With no click target, the tap is ignored and the countdown keeps running.
                if (!CommonUtils.isEmpty(clentUrl)) {
                    // 公共广告点击量接口统计
                    CommonUtils.addCount(this, null, advId);
                    // Cancelling stops onFinish from calling redirectTo a second time after this
                    // tap has already navigated.
                    count.cancel(); // 取消
                    // The lowercase "http" check also matches "https" and upper-case schemes, and
                    // "www" addresses are treated as web pages too. Targets starting with "qk" go
                    // to PageNavigator instead.
                    if (clentUrl.toLowerCase().startsWith("http")
                            || clentUrl.startsWith("https") || clentUrl.startsWith("www")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", clentUrl);
                        intent.putExtra("page_style", "ad");
                        intent.setClass(this, CommonWebActivity.class);
                        // redirectTo runs first, so the home page intent is started before the ad
                        // page, which is launched last.
                        redirectTo();// 加载主页面
                        startActivity(intent);// 推广网页
                    } else if (clentUrl.startsWith("qk")) {
                        redirectTo();
                        PageNavigator.navigate(this, clentUrl);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the splash cannot be left with back. Only the
        // skip button, a tap or the timer can leave it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PrintLog.printDebug(TAG, "禁止返回按钮");
            // 禁用返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Inner countdown that uses the enclosing activity's splishTime label and redirectTo.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            PrintLog.printInfor(TAG, "事件结束，关闭广告页面");
            // Cancels the timer on finish before moving on to the home page.
            cancel(); // 取消
            redirectTo(); // 加载主页面
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (splishTime != null) {
                // Integer division shows whole seconds, so 2500 ms left shows "2".
                splishTime.setText(millisUntilFinished / 1000 + "");
            }
        }
    }


    /**
     * 获取设备UID
     */
    public static String uid() {
        // Starts empty, so the lookups below count as missing until a stored or freshly built ID
        // is found.
        String deviceId = "";
        // From Android Q on, the ID comes from getNewDeviceId once and is then reused from the
        // "app_save_uid" preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = SharedPreUtils.getPreStringInfo(instance, "app_save_uid");
            if (CommonUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getNewDeviceId(instance);
                SharedPreUtils.setStringToPre(instance, "app_save_uid", deviceId);
            }
        } else {
            // Below Q the stored ID is read only when the hasPermissions check for READ_EXTERNAL_STORAGE
            // passes. Otherwise a fresh ID from getDeviceId overwrites the stored one.
            if (AndPermission.hasPermissions(instance,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // 有该权限，直接获取
                deviceId = SharedPreUtils.getPreStringInfo(instance, "app_save_uid");
            }
            // Reached when there is no stored ID or the read was skipped. A fresh getDeviceId
            // value is saved under the same key.
            if (CommonUtils.isEmpty(deviceId)) {
                deviceId = CommonUtils.getDeviceId(instance);
                SharedPreUtils.setStringToPre(instance, "app_save_uid", deviceId);
            }
        }
        PrintLog.printError(TAG, "设备id" + deviceId);
        return deviceId;
    }

    /**
     * 权限检测
     */
    private void permissionCheck() {
        // The two branches differ only in that this one passes Group.STORAGE to requestPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The splash starts 1000 ms after the grant, and only if the hasPermissions check still
                    // passes at that point.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //权限授予成功，进入对应逻辑
                            if (AndPermission.hasPermissions(AppStart.this,
                                    Permission.Group.STORAGE)) {
                                // 有该权限，直接获取
                                initSplashView();//初始化界面控件
                            }

                        }
                    }, 1000);

                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // When hasAlwaysDeniedPermission holds for the denied list, a rationale dialog is shown. Otherwise
                    // the app screen closes.
                    if (AndPermission.hasAlwaysDeniedPermission(AppStart.this, deniedPermissions)) {
                        permissionHelper.showRationaleDialog(AppStart.this, deniedPermissions);
                    } else {
                        finish();
                    }
                }
            }, Permission.Group.STORAGE);
        } else {
            // Same flow as the Q branch, except that no permission group is passed to
            // requestPermissions.
            permissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //权限授予成功，进入对应逻辑
                            if (AndPermission.hasPermissions(AppStart.this,
                                    Permission.Group.STORAGE)) {
                                // 有该权限，直接获取
                                initSplashView();//初始化界面控件
                            }

                        }
                    }, 1000);

                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // Same handling as the Q branch: a rationale dialog for permanently denied
                    // permissions, otherwise the screen closes.
                    if (AndPermission.hasAlwaysDeniedPermission(AppStart.this, deniedPermissions)) {
                        permissionHelper.showRationaleDialog(AppStart.this, deniedPermissions);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return for REQUEST_CODE_SETTING, the same hasPermissions check decides between showing the splash
        // and closing.
        if (requestCode == PermissionHelper.REQUEST_CODE_SETTING) {
            if (AndPermission.hasPermissions(this,
                    Permission.Group.STORAGE)) {
                initSplashView();//初始化界面控件

            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (count != null) {
            count.cancel();
        }
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
