package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Application;
import android.widget.EditText;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.text;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 我的 tab of a logged-in user: 退出登录 ends the login and the tab offers 点击登录 again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyTabLogoutTest extends ServerFirst {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutClearsTheLoginAndTheTabShowsDianJiDengLuAgain() throws Exception {
        try {
            server.setVerdict("100");
            AppHost host = new AppHost(new File("target/MyTabLogoutTest"));
            host.launch();
            until(() -> host.run(100), () -> host.texts().contains("我的"));
            HomePageActivity home = (HomePageActivity) host.top();
            tap(home.findViewById(R.id.index_myTabLayout));
            host.run(500);
            tap(text(home.getWindow().getDecorView(), "点击登录"));
            host.run(1000);
            assertTrue(host.top() instanceof LoginActivity);
            ((EditText) host.top().findViewById(R.id.login_nameText)).setText("13800000001");
            ((EditText) host.top().findViewById(R.id.login_passText)).setText("123456");
            host.top().findViewById(R.id.login_submit).performClick();
            until(() -> host.run(100), () -> host.top() == home && host.texts().contains("测试用户一"));
            assertTrue(CommonUtils.isLogin(app));

            tap(text(home.getWindow().getDecorView(), "退出登录"));
            host.run(500);
            assertFalse(CommonUtils.isLogin(app));
            assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
            assertTrue(host.texts().contains("点击登录"));
            assertFalse(host.texts().contains("测试用户一"));
            assertFalse(host.texts().contains("退出登录"));
            // logged out, the head opens the login again
            tap(text(home.getWindow().getDecorView(), "点击登录"));
            host.run(1000);
            assertTrue(host.top() instanceof LoginActivity);
        } finally {
            server.stop();
        }
    }
}
