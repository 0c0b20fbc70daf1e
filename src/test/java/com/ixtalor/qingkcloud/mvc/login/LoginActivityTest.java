package com.ixtalor.qingkcloud.mvc.login;

import android.app.Application;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen: opened from the 我的 tab it logs the user in; its checks and the server's refusal keep it open;
 * the QQ button's page logs in the user of the third-party account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginActivityTest extends ServerFirst {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
    }

    @Test
    public void theMyTabOpensTheLoginAndTheRightPasswordLogsIn() throws Exception {
        server.setVerdict("100");
        host.launch();
        until(() -> host.texts().contains("我的"));
        host.top().findViewById(R.id.index_myTabLayout).performClick();
        host.run(500);
        assertTrue(host.texts().contains("点击登录"));
        host.top().findViewById(R.id.my_info_head_layout).performClick();
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);

        type(R.id.login_nameText, "13800000001");
        type(R.id.login_passText, "123456");
        host.top().findViewById(R.id.login_submit).performClick();
        until(() -> host.texts().contains("测试用户一"));

        assertTrue(host.top() instanceof HomePageActivity);
        assertTrue(CommonUtils.isLogin(app));
        assertEquals("u1001", AppContext.getInstance().getCustomer().getBody().getCustomerId());
        assertTrue(host.texts().contains("测试用户一"));
    }

    @Test
    public void emptyFieldsBadInputAndAWrongPasswordKeepTheScreenWithATip() throws Exception {
        PageNavigator.openPage(app, "login", null, false);
        host.run(1000);
        LoginActivity login = (LoginActivity) host.top();
        View submit = login.findViewById(R.id.login_submit);
        TextView tip = (TextView) login.findViewById(R.id.login_errorPrompt);

        submit.performClick(); // the button starts enabled
        assertEquals("请输入您的账号", tip.getText().toString());
        type(R.id.login_nameText, "13800000001");
        assertFalse(submit.isClickable()); // the watcher disables it while the password is empty

        type(R.id.login_nameText, "1380000");
        type(R.id.login_passText, "123456");
        assertTrue(submit.isClickable());
        submit.performClick();
        assertEquals("手机号格式错误", tip.getText().toString());

        type(R.id.login_nameText, "13800000001");
        type(R.id.login_passText, "12345");
        submit.performClick();
        assertEquals("请输入6-16位密码", tip.getText().toString());

        type(R.id.login_passText, "654321");
        login.findViewById(R.id.ll_check).performClick(); // the agreement unticked: no login
        assertFalse(submit.isClickable());
        assertEquals(View.GONE, login.findViewById(R.id.iv_checked_agreement).getVisibility());
        login.findViewById(R.id.ll_check).performClick();
        assertTrue(submit.isClickable());
        submit.performClick();
        until(() -> "用户名或密码错误".equals(tip.getText().toString()));
        assertEquals("用户名或密码错误", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(host.top() == login && !login.isFinishing());
        assertFalse(CommonUtils.isLogin(app));
    }

    @Test
    public void theQqButtonsPageLogsInTheUserOfTheAccountItGives() throws Exception {
        PageNavigator.openPage(app, "login", null, false);
        host.run(1000);
        LoginActivity login = (LoginActivity) host.top();
        login.findViewById(R.id.login_qq).performClick();
        host.run(1000);
        submitTheForm((WebView) host.top().findViewById(R.id.commonWeb_content));
        host.run(1000);

        assertTrue(login.isFinishing());
        assertTrue(CommonUtils.isLogin(app));
        assertEquals("u1002", SharedPreUtils.getPreStringInfo(app, "user_customerId"));
        assertEquals("测试用户二", SharedPreUtils.getPreStringInfo(app, "user_customerName"));
    }

    /**
     * The browser's part: it sends the form of the web view's page with its fields as they stand, keeps the
     * cookies that the answer sets and goes on to the address that the answer sends it to, which the app sees first.
     */
    private static void submitTheForm(WebView web) throws Exception {
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String html = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher form = Pattern.compile("<form action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, form.find());
        StringBuilder fields = new StringBuilder();
        Matcher field = Pattern.compile("name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"").matcher(html);
        while (field.find()) {
            fields.append(fields.length() == 0 ? '?' : '&').append(field.group(1)).append('=').append(field.group(2));
        }
        URL signIn = new URL(page, form.group(1) + fields);
        HttpURLConnection answer = (HttpURLConnection) signIn.openConnection();
        answer.setInstanceFollowRedirects(false);
        for (int i = 1; answer.getHeaderFieldKey(i) != null; i++) {
            if ("Set-Cookie".equalsIgnoreCase(answer.getHeaderFieldKey(i))) {
                CookieManager.getInstance().setCookie(signIn.toString(), answer.getHeaderField(i));
            }
        }
        String next = new URL(signIn, answer.getHeaderField("Location")).toString();
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
            web.loadUrl(next);
        }
    }

    /** Lets the device run until done holds (the server's replies come in real time), at most 20 s. */
    private void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }
}
