/*
 * Runs the account login screen. The text watcher and the click handler keep the submit button
 * clickable only while both fields hold text and the agreement box is ticked. Submit runs loginIn,
 * which checks the input, hashes the password and sends a customer/login request through
 * ApiRequest. On return code "100" the callback stores the customer's token and profile in shared
 * preferences and AppContext, sends a saved device token, sets a result chosen by the page_from
 * extra, broadcasts a login event and finishes. The third-party buttons open CommonWebActivity for
 * a result, and onActivityResult turns a successful return into this screen's own result.
 */
package com.ixtalor.qingkcloud.mvc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.Customer;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.network.ApiRequest;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.stat.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.MD5;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.circle.RecomActivity;
import com.ixtalor.qingkcloud.mvc.civilization.CivilizationActDetailActivity;
import com.ixtalor.qingkcloud.mvc.civilization.ordersheet.CitizenOrderListActivity;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.livebroadcast.LiveVideoBroadDetailActivity;
import com.ixtalor.qingkcloud.mvc.personal.ParentMessageActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 用户登录页面实现类
 */
public class LoginActivity extends BaseActivity
        implements TextWatcher {
    @BindView(R.id.login_topPart)        RelativeLayout         loginTopPart;
    @BindView(R.id.login_layout)         RelativeLayout         loginLayout;        //登陆布局
    @BindView(R.id.login_nameText)       EditText               nameView;            //账号
    @BindView(R.id.login_passText)       EditText               passwordView;        //密码
    @BindView(R.id.login_eyes)           ImageView              loginEyes;            //眼睛图标
    /**
     * Starts true, so the submit button can become clickable as soon as both fields have text; the
     * ll_check row flips it.
     */
    boolean                  isAgreementChecked = true;
    @BindView(R.id.ll_check)             LinearLayout           llCheck;            //协议
    @BindView(R.id.iv_checked_agreement) ImageView              ivCheckedAgreement;
    @BindView(R.id.tv_register_agreement) TextView               tvRegisterAgreement;//注册协议
    @BindView(R.id.tv_private_agreement) TextView               tvPrivateAgreement;//隐私条款
    @BindView(R.id.login_pass_part)      RelativeLayout         loginPassPart;        //密码布局
    @BindView(R.id.login_forgetPassword) TextView               loginForgetPassword;//找回密码
    @BindView(R.id.login_registButton)   TextView               loginRegistButton;    //注册
    @BindView(R.id.login_submit)         TextView               loginButton;        //登录按钮
    @BindView(R.id.login_errorPrompt)    TextView               loginErrorPrompt;    //错误提示
    @BindView(R.id.login_sina)           ImageView              loginSina;            //登陆-新浪微博图标
    @BindView(R.id.login_qq)             ImageView              loginQq;            //登陆-QQ
    @BindView(R.id.login_weixin)         ImageView              loginWeixin;        //登陆-微信登录
    /**
     * Used for third-party web login unless pageFrom is "webView", in which case 0 is used;
     * onActivityResult picks the returned target by which of the two codes comes back.
     */
    public static final int    THIRD_LOGIN_CODE   = 123;                        //第三方登录的请求码
    /**
     * False means the password is masked; the eye icon flips it after swapping the transformation
     * method.
     */
    private             Boolean isShowPass         = false;
    /**
     * Read from the "page_from" extra; it picks the request code for third-party login and the
     * result set on success. It stays null when the extra is absent, and because every comparison
     * puts the literal first, null simply matches no branch.
     */
    private             String pageFrom;
    /**
     * Written to preferences as "userName" and "thirdToken" only when loginType is non-zero.
     */
    private             String uid;
    private             String token;
    /**
     * 0 selects account and password login; it is sent as the "loginType" parameter and saved
     * after success.
     */
    private int loginType = 0;
    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy.
     */
    public static LoginActivity instance;

    private static final String TAGS = "LoginActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String setTitle() {
        return "用户登录";
    }

    @Override
    protected void onBeforeSetContentLayout() {
        pageCode = "login";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        // Hides the base title-bar buttons this screen does not use.
        shareButton.setVisibility(View.GONE);
        serachButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.GONE);
        //注册监听事件
        loginButton.setOnClickListener(this);
        // Every clickable view routes into the single onClick switch on this activity.
        loginSina.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        loginForgetPassword.setOnClickListener(this);
        loginRegistButton.setOnClickListener(this);
        loginEyes.setOnClickListener(this);

        // Both fields share this activity as TextWatcher, so any edit re-runs the enablement rule
        // in afterTextChanged.
        nameView.addTextChangedListener(this);
        passwordView.addTextChangedListener(this);
        llCheck.setOnClickListener(this);
        tvRegisterAgreement.setOnClickListener(this);
        tvPrivateAgreement.setOnClickListener(this);
        instance = this;
    }

    @Override
    public void initData() {
        pageFrom = getIntent().getStringExtra("page_from");
    }

    @Override
    public void onClick(View view) {
        Intent      intent;
        HashMap<String, String> params;
        switch (view.getId()) {
            case R.id.login_eyes:
                PrintLog.printError(TAGS, "切换密码 是否明文显示");
                // Masked text is shown plainly with HideReturnsTransformationMethod, and plain
                // text is masked again with PasswordTransformationMethod.
                if (isShowPass) {
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginEyes.setImageResource(R.mipmap
                                                       .login_close_eyes);
                } else {
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    loginEyes.setImageResource(R.mipmap
                                                       .login_open_eyes);
                }
                isShowPass = !isShowPass;
                passwordView.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = passwordView.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.ll_check:
                // The check-mark image only mirrors the flag; the button state is then worked out
                // again, because the agreement is part of the enablement rule.
                isAgreementChecked = !isAgreementChecked;
                if (isAgreementChecked) {
                    ivCheckedAgreement.setVisibility(View.VISIBLE);
                } else {
                    ivCheckedAgreement.setVisibility(View.GONE);
                }
                // Same rule as afterTextChanged: an empty name, an empty password or an unticked
                // agreement makes the button unclickable with the inactive background.
                if (CommonUtils.checkIsNull(LoginActivity.this, nameView, null)
                        || CommonUtils.checkIsNull(LoginActivity.this, passwordView, null)
                        || !isAgreementChecked) {
                    loginButton.setClickable(false);
                    loginButton.setBackgroundResource(R.drawable.login_button_bg);
                } else {
                    loginButton.setClickable(true);
                    loginButton.setBackgroundResource(R.drawable.login_button_clickable);
                    CommonUtils.setThemeButtonViewBackground(LoginActivity.this, loginButton);
                }
                break;
            case R.id.tv_register_agreement:
                PrintLog.printError(TAGS, "点击注册协议");
                //点击注册协议
                params = new HashMap<String, String>();
                params.put("web_page_style", "registXieYi");
                PageNavigator.openPage(LoginActivity.this, "webView", params, true);
                break;
            case R.id.tv_private_agreement:
                PrintLog.printError(TAGS, "点击隐私条款");
                params = new HashMap<String, String>();
                params.put("web_page_style", "registPrivacy");
                PageNavigator.openPage(LoginActivity.this, "webView", params, true);
                break;

            case R.id.login_submit: //登录
            {
                PrintLog.printError(TAGS, "普通方式登录");
                // Reset to 0 so loginIn takes the account/password path with field checks.
                loginType = 0;
                loginIn();
            }
            break;
            case R.id.login_forgetPassword: //忘记密码
            {
                PrintLog.printError(TAGS, "点击跳转 到找回密码页面");
                // Password recovery reuses the "registPage" page with page_style "findPassPage";
                // the register button opens the same page with no parameters.
                params = new HashMap<String, String>();
                params.put("page_style", "findPassPage");
                PageNavigator.openPage(LoginActivity.this, "registPage", params, true);
            }
            break;
            case R.id.login_registButton://注册
                PrintLog.printError(TAGS, "点击跳转 注册新用户");
                PageNavigator.openPage(LoginActivity.this, "registPage", null, true);
                break;
            case R.id.login_sina: //登陆-新浪微博
                PrintLog.printDebug(TAGS, "--新浪登录--跳转到wap页面");
                // The Sina and QQ branches are identical except for the login_type extra.
                intent = new Intent(LoginActivity.this, CommonWebActivity.class);
                intent.putExtra("login_type", "sina");
                intent.putExtra("web_title", "第三方登录");
                intent.putExtra("web_page_style", "loginPage");
                // Coming from a web page, request code 0 makes onActivityResult return a
                // CommonWebActivity intent; otherwise THIRD_LOGIN_CODE sends the user to
                // HomePageActivity or RecomActivity.
                if ("webView".equals(pageFrom)) {
                    startActivityForResult(intent, 0);
                } else {
                    LoginActivity.this.startActivityForResult(intent, THIRD_LOGIN_CODE);
                }
                break;
            case R.id.login_qq: //登陆-QQ
                PrintLog.printDebug(TAGS, "---QQ登录--跳转到wap页面");
                intent = new Intent(LoginActivity.this, CommonWebActivity.class);
                intent.putExtra("login_type", "qq");
                intent.putExtra("web_title", "第三方登录");
                intent.putExtra("web_page_style", "loginPage");
                if ("webView".equals(pageFrom)) {
                    startActivityForResult(intent, 0);
                } else {
                    LoginActivity.this.startActivityForResult(intent, THIRD_LOGIN_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录方法
     */
    private void loginIn() {
        PrintLog.printError(TAGS, "登录请求开始。。当前登录方式为:loginType>>" + loginType);
        // "model" and "method" select the server action; "loginType" is added after the checks.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "customer");
        params.put("method", "login");
        // Only loginType 0 checks the fields. Each failed check shows a tip and returns before any
        // request is built.
        if (loginType == 0) {
            /*用户名检查*/
            if (CommonUtils.checkIsNull(LoginActivity.this, nameView, "")) {
                showTips("请输入您的账号");
                return;
            }
            String name = nameView.getText().toString();
            // The account must pass the mobile-number format check, not just be non-empty.
            if (!CommonUtils.checkMobile(LoginActivity.this, nameView, "")) {
                showTips("手机号格式错误");
                return;
            }
            params.put("username", name);
            /*密码检查*/
            if (CommonUtils.checkIsNull(LoginActivity.this, passwordView, "")) {
                showTips("请输入您的密码");
                return;
            }
            String pass = passwordView.getText().toString();
            // Length must be 6 to 16 inclusive: 5 characters are rejected, 16 are accepted.
            if (pass.length() < 6 || pass.length() > 16) {
                showTips("请输入6-16位密码");
                return;
            } else {
                // The password is sent as its MD5 hash, never as the typed text.
                params.put("password", MD5.GetMD5Code(passwordView.getText().toString()));
            }
        }
        params.put("loginType", Integer.toString(loginType));
        // While the request runs, the button and both fields are frozen; changeButtonStyle undoes
        // this in both loadString and systemError.
        if (CommonUtils.isNetOk(LoginActivity.this)) {
            showPostLoadingView(true, loginLayout);
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.login_button_bg);
            nameView.setFocusable(false);
            nameView.setFocusableInTouchMode(false);
            passwordView.setFocusable(false);
            passwordView.setFocusableInTouchMode(false);
        }
        ApiRequest request = new ApiRequest(params, this);
        request.loadData(params, new RequestCallback() {

            @Override
            public void loadString(String result) {
                // 登录结果中含有用户token，不写入日志
                PrintLog.printError(TAGS, "result received");
                // The input is restored first, so it comes back whatever the server code is.
                changeButtonStyle();
                showPostLoadingView(false);
                // The reply is read in two steps: the "results" node, then its "ret" field. Only
                // "100" counts as success; any other code shows the server's "msg" with its quotes
                // removed.
                String results = GsonUtils.getNoteJsonString(result, "results");
                String code    = GsonUtils.getNoteJsonString(results, "ret");
                if ("100".equals(code)) {
                    SharedPreUtils.setBooleanToPre(LoginActivity.this, "changeLoginState", true);
                    SharedPreUtils.setBooleanToPre(LoginActivity.this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfafromLogin", true);
                    // Customer is parsed from the "results" node, and its body supplies the token
                    // and profile fields stored below.
                    Customer customer = new Gson().fromJson(results, Customer.class);
                    // The head image is first set from the top-level value, then replaced at the
                    // block below by the body's image whenever that one is non-empty.
                    AppContext.getInstance().setCustomerHeadImg(customer.getCustomerImg());
                    SharedPreUtils.setStringToPre(LoginActivity.this, "user_token", customer.getBody().getToken());
                    SharedPreUtils.setStringToPre(LoginActivity.this, "user_customerId", customer.getBody().getCustomerId());
                    SharedPreUtils.setStringToPre(LoginActivity.this, "user_customerName", customer.getBody().getCustomerName());
                    SharedPreUtils.setStringToPre(LoginActivity.this, "user_customerImg", customer.getBody().getCustomerImg());
                    //绑定设备信息
                    submitDeviceToken();
                    if (loginType == 0) {
                        // Stores the entered account and the same MD5 hash that was sent.
                        SharedPreUtils.setStringToPre(LoginActivity.this, "userName", nameView.getText().toString());
                        SharedPreUtils.setStringToPre(LoginActivity.this, "userPass", MD5.GetMD5Code(passwordView.getText().toString()));
                    } else {
                        SharedPreUtils.setStringToPre(LoginActivity.this, "userName", uid);
                        SharedPreUtils.setStringToPre(LoginActivity.this, "thirdToken", LoginActivity.this.token);
                    }
                    AppContext.getInstance().setCustomer(customer);
                    SharedPreUtils.setIntToPre(LoginActivity.this, "loginType", loginType);
                    if (!CommonUtils.isEmpty(customer.getBody().getCustomerImg())) {
                        AppContext.getInstance().setCustomerHeadImg(customer.getBody().getCustomerImg());
                    }
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the screen finishes.
                    imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
                    // Each known pageFrom sets RESULT_OK with an intent naming where the caller
                    // should go. An unknown or null pageFrom sets no result, so the caller gets
                    // the default RESULT_CANCELED.
                    if ("webView".equals(pageFrom)) {
                        Intent intent = new Intent();
                        intent.putExtra("pageFrom", "loginPage");
                        setResult(RESULT_OK, intent);
                    } else if ("leaveMessage".equals(pageFrom)) {//点击了留言
                        Intent intent = null;
                        // For a message click, the stored flag chooses HomePageActivity; otherwise
                        // RecomActivity with a pageFrom extra.
                        if (SharedPreUtils.getPreBooleanInfo(LoginActivity.this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfa_hasLiveModel")) {
                            intent = new Intent(LoginActivity.this, HomePageActivity.class);
                        } else {
                            intent = new Intent(LoginActivity.this, RecomActivity.class);
                            intent.putExtra("pageFrom", "loginPage");
                        }
                        setResult(RESULT_OK, intent);
                    } else if ("notificationMessagePage".equals(pageFrom)) {//点击消息通知
                        Intent intent = new Intent(LoginActivity.this, ParentMessageActivity.class);
                        setResult(RESULT_OK, intent);
                    } else if ("liveVideoBroadDetailPage".equals(pageFrom)) {
                        PrintLog.printDebug(TAG, "--登录成功  返回页面--");
                        Intent intent = new Intent(LoginActivity.this, LiveVideoBroadDetailActivity.class);
                        setResult(RESULT_OK, intent);
                    } else if ("civilizationActDetail".equals(pageFrom)) {
                        Intent intent = new Intent(LoginActivity.this, CivilizationActDetailActivity.class);
                        setResult(RESULT_OK, intent);
                    } else if ("citizenslist".equals(pageFrom)) {
                        Intent intent = new Intent(LoginActivity.this, CitizenOrderListActivity.class);
                        setResult(RESULT_OK, intent);
                    } else if ("qkhhomepage".equals(pageFrom)) {
                        setResult(RESULT_OK);
                    }
                    //发送登录成功广播
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("qky.user.action_is_login"));
                    finish();
                } else {
                    showTips(CommonUtils.removeQuotes(GsonUtils.getNoteJsonString(results, "msg")));
                }
            }

            @Override
            public void retLoad(String code) {
                // Only logs the code; the input stays frozen on this path.
                PrintLog.printError(TAGS, "code:" + code);
            }

            @Override
            public void loadList(List list) {
            }


            @Override
            public void systemError(Request request,
                                    String errorInfo, Exception e) {
                PrintLog.printError(TAGS, "errorInfo:" + errorInfo);
                // On a transport failure, the input is unfrozen and a generic retry tip is shown.
                changeButtonStyle();
                showTips("登录失败，请稍候重试");
                showPostLoadingView(false);
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either field; the button is clickable only when both are
        // non-empty and the agreement is ticked.
        if (CommonUtils.checkIsNull(LoginActivity.this, nameView, null)
                || CommonUtils.checkIsNull(LoginActivity.this, passwordView, null) || !isAgreementChecked) {
            loginButton.setClickable(false);
            loginButton.setBackgroundResource(R.drawable.login_button_bg);
        } else {
            loginButton.setClickable(true);
            loginButton.setBackgroundResource(R.drawable.login_button_clickable);
            CommonUtils.setThemeButtonViewBackground(LoginActivity.this, loginButton);
        }
    }

    /*修改登录按钮的样式*/
    private void changeButtonStyle() {
        // Undoes the freeze from loginIn: closes the loading dialog, makes the button clickable
        // with the themed background, and lets both fields take focus again.
        showLoadingDialog(false);
        loginButton.setClickable(true);
        loginButton.setBackgroundResource(R.drawable.login_button_clickable);
        CommonUtils.setThemeButtonViewBackground(LoginActivity.this, loginButton);
        nameView.setFocusable(true);
        nameView.setFocusableInTouchMode(true);
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static handle still points to this object, so a newer instance keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 显示提示信息
     *
     * @param text 提示内容
     */
    private void showTips(String text) {
        // The message shows with an enter animation and hides with an exit animation 3000 ms
        // later. Each call posts its own timer, so an earlier timer can hide a newer message
        // early.
        loginErrorPrompt.setText(text);
        loginErrorPrompt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.regist_tips_enter));
        loginErrorPrompt.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check guards a timer that fires after the view references are gone.
                if (loginErrorPrompt != null) {
                    loginErrorPrompt.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this, R.anim.regist_tips_exit));
                    loginErrorPrompt.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        PrintLog.printDebug(TAGS, "第三方登陆成功  回掉刷新页面");
        // Only RESULT_OK is handled; any other result leaves this screen open.
        if (RESULT_OK == resultCode) {
            SharedPreUtils.setBooleanToPre(LoginActivity.this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfafromLogin", true);
            Intent intent = null;
            // THIRD_LOGIN_CODE goes to HomePageActivity or RecomActivity by the stored flag, and
            // code 0 goes back to CommonWebActivity. Any other code leaves intent null but still
            // sets RESULT_OK and finishes.
            if (requestCode == THIRD_LOGIN_CODE) {//第三方登陆
                if (SharedPreUtils.getPreBooleanInfo(LoginActivity.this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfa_hasLiveModel")) {
                    intent = new Intent(LoginActivity.this, HomePageActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, RecomActivity.class);
                }
            } else if (requestCode == 0) {
                intent = new Intent(LoginActivity.this, CommonWebActivity.class);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 绑定设备信息
     */
    private void submitDeviceToken() {
        PrintLog.printDebug(TAGS, "绑定设备信息");
        // The device token comes from preferences; when it is empty, no request is sent.
        String deviceToken = SharedPreUtils.getPreStringInfo(this, "pfcppaqpffxdsrboxtvvcxxtosxfrdfa_deviceToken");
        if (!CommonUtils.isEmpty(deviceToken)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("model", "customer");
            params.put("method", "addDeviceToken");
            params.put("devicetoken", deviceToken);
            ApiRequest request = new ApiRequest(this);
            // The reply is only logged, and a failure is logged with the exception message; login
            // has already succeeded either way.
            request.loadData(params, new RequestCallback() {
                @Override
                public void loadString(String result) {
                    PrintLog.printDebug(TAGS, "绑定设备tokent :" + result);
                }

                @Override
                public void retLoad(String code) {

                }

                @Override
                public void loadList(List list) {

                }

                @Override
                public void systemError(Request request, String errorInfo, Exception e) {
                    PrintLog.printDebug(TAGS, "绑定设备tokent失败");
                    PrintLog.printDebug(TAGS, e.getMessage());
                }
            });
        }
    }
}
