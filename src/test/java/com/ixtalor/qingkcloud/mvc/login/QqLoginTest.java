package com.ixtalor.qingkcloud.mvc.login;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.WebView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's QQ button: its page logs in the user of the third-party account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QqLoginTest extends ServerFirst {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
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
}
