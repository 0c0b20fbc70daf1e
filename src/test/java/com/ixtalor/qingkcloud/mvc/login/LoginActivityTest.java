/*
 * Tests the login screen and the web login-check page under Robolectric, with the API server
 * provided by ServerFirst. Each test opens a page through PageNavigator, runs the AppHost's loop
 * and then checks the top activity, its views and the login state kept in shared preferences
 * through CommonUtils and SharedPreUtils. submitTheForm does the browser's part for the
 * third-party login page: it fetches that page again, submits its form as it stands, stores the
 * answer's cookies in CookieManager and hands the redirect to the web view's client, where the app
 * takes the login.
 */
package com.ixtalor.qingkcloud.mvc.login;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen: its checks and the server's refusal keep it open with a tip; the QQ button's page logs in
 * the user of the third-party account; the login-check page takes the login from the API host's cookies only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginActivityTest extends ServerFirst {
    /**
     * The API host the login check accepts; the third test sets the same cookies under another
     * host to show they are ignored there.
     */
    private static final String HOST = "http://127.0.0.1:18089";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
    }

    @Test
    public void emptyFieldsBadInputAndAWrongPasswordKeepTheScreenWithATip() throws Exception {
        // The login page needs no parameters, so none are passed.
        PageNavigator.openPage(app, "login", null, false);
        host.run(1000);
        LoginActivity login = (LoginActivity) host.top();
        View submit = login.findViewById(R.id.login_submit);
        TextView tip = login.findViewById(R.id.login_errorPrompt);

        submit.performClick(); // the button starts enabled
        assertEquals("请输入您的账号", tip.getText().toString());
        // Seven digits are not a phone number, so once a password is typed the submit gives the
        // format tip.
        type(login, R.id.login_nameText, "1380000");
        assertFalse(submit.isClickable()); // the watcher disables it while the password is empty
        type(login, R.id.login_passText, "123456");
        submit.performClick();
        assertEquals("手机号格式错误", tip.getText().toString());
        type(login, R.id.login_nameText, "13800000001");
        // The account is now a valid 11-digit number and the password has five characters, one
        // short of the 6-16 range, so the password tip is the one shown.
        type(login, R.id.login_passText, "12345");
        submit.performClick();
        assertEquals("请输入6-16位密码", tip.getText().toString());

        // Six characters pass the local checks; the refusal must come from the server.
        type(login, R.id.login_passText, "654321");
        login.findViewById(R.id.ll_check).performClick(); // the agreement unticked: no login
        assertFalse(submit.isClickable());
        login.findViewById(R.id.ll_check).performClick();
        submit.performClick();
        // Polls until the server's refusal reaches the tip, for at most 20 s.
        for (long end = System.currentTimeMillis() + 20000; !"用户名或密码错误".equals(tip.getText().toString())
                && System.currentTimeMillis() < end; ) {
            host.run(100); // the server's reply comes in real time
        }
        assertEquals("用户名或密码错误", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The refusal keeps the same screen open and unfinished and stores no login.
        assertTrue(host.top() == login && !login.isFinishing());
        assertFalse(CommonUtils.isLogin(app));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void theQqButtonsPageLogsInTheUserOfTheAccountItGives() throws Exception {
        PageNavigator.openPage(app, "login", null, false);
        host.run(1000);
        LoginActivity login = (LoginActivity) host.top();
        // The third-party button opens a web screen whose page is the account form.
        login.findViewById(R.id.login_qq).performClick();
        host.run(1000);
        // The form is submitted with the values the page already holds.
        submitTheForm(host.top().findViewById(R.id.commonWeb_content));
        host.run(1000);

        // The login screen closes and the customer id and name of the account the form named are
        // stored.
        assertTrue(login.isFinishing());
        assertTrue(CommonUtils.isLogin(app));
        assertEquals("u1002", SharedPreUtils.getPreStringInfo(app, "user_customerId"));
        assertEquals("测试用户二", SharedPreUtils.getPreStringInfo(app, "user_customerName"));
    }

    @Test
    public void theLoginCheckPageTakesTheLoginFromTheApiHostsCookiesOnly() throws Exception {
        // Any page serves here; only the web view's client is used below.
        PageNavigator.navigate(app, HOST + "/pages/ad1.html", false);
        host.run(1000);
        Activity web = host.top();
        WebView page = web.findViewById(R.id.commonWeb_content);
        // The shadow hands back the client the activity installed, so its shouldOverrideUrlLoading
        // can be called directly with chosen addresses.
        WebViewClient client = shadowOf(page).getWebViewClient();
        String check = "/independent/entry/appjudge.jsp";

        client.shouldOverrideUrlLoading(page, HOST + check); // no cookies: no login
        assertFalse(CommonUtils.isLogin(app) || web.isFinishing());
        String[] cookies = {"customer_token=t1", "customerId=u1002", "customer_name=abc"}; // no login_type
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie("http://pages.example" + check, cookie + "; path=/");
        }
        client.shouldOverrideUrlLoading(page, "http://pages.example" + check); // the same page of another site
        assertFalse(CommonUtils.isLogin(app) || web.isFinishing());
        for (String cookie : cookies) {
            // The same cookies, now under the API host.
            CookieManager.getInstance().setCookie(HOST + check, cookie + "; path=/");
        }
        client.shouldOverrideUrlLoading(page, HOST + check);
        assertTrue(CommonUtils.isLogin(app) && web.isFinishing());
        assertEquals("u1002", SharedPreUtils.getPreStringInfo(app, "user_customerId"));
        // With no login_type cookie, the stored loginType is 0.
        assertEquals(0, SharedPreUtils.getPreIntInfo(app, "loginType"));
    }

    /**
     * The browser's part: it sends the form of the web view's page with its fields as they stand, keeps the
     * cookies that the answer sets and goes on to the address that the answer sends it to, which the app sees first.
     */
    private static void submitTheForm(WebView web) throws Exception {
        // The page is fetched again from the address the web view last loaded, so it must be one
        // the server serves.
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one token.
        String html = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next();
        // Only the first form's action is used.
        Matcher form = Pattern.compile("<form action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, form.find());
        StringBuilder fields = new StringBuilder();
        // Matches only tags whose name comes before value; fields written the other way round are
        // skipped, and values go into the query unencoded.
        Matcher field = Pattern.compile("name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"").matcher(html);
        while (field.find()) {
            // The first field opens the query with ? and the rest join with &; for example fields
            // a=1 and b=2 give ?a=1&b=2.
            fields.append(fields.length() == 0 ? '?' : '&').append(field.group(1)).append('=').append(field.group(2));
        }
        // The action is resolved against the page address, so a relative action works.
        URL signIn = new URL(page, form.group(1) + fields);
        HttpURLConnection answer = (HttpURLConnection) signIn.openConnection();
        // Redirects are not followed, so the Location can go to the app's client first, as a
        // browser's web view would.
        answer.setInstanceFollowRedirects(false);
        // Header index 0 is the status line with a null key, so the loop starts at 1 and ends at
        // the first index with no key.
        for (int i = 1; answer.getHeaderFieldKey(i) != null; i++) {
            if ("Set-Cookie".equalsIgnoreCase(answer.getHeaderFieldKey(i))) {
                // Cookies are stored under the sign-in address, so they belong to that host.
                CookieManager.getInstance().setCookie(signIn.toString(), answer.getHeaderField(i));
            }
        }
        String next = new URL(signIn, answer.getHeaderField("Location")).toString();
        // As in a real web view, the address is loaded only when the client does not take it
        // itself.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
            web.loadUrl(next);
        }
    }
}
