/*
 * Logs in and out through the 我的 tab of a launched host, against the server that ServerFirst
 * provides. At each step it checks the login state from CommonUtils.isLogin, the customer held by
 * AppContext, the latest toast, and the sequence of booleans that a registered LoginChangeReceiver
 * delivers to a list. The login must also reach the server's device record, which deviceOwner
 * reads by reflection. All steps run on one home activity, so each check depends on the step
 * before it having returned to that same instance.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.mvc.personal.ParentMessageActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoginChangeReceiver;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.back;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.text;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 我的 tab: a login binds the device to the user and is broadcast; 我的消息 lists the user's messages;
 * 退出登录 ends the login, is broadcast, and the tab offers 点击登录 again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyTabLogoutTest extends ServerFirst {
    /**
     * The context used both to register the receiver and to query the login state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutClearsTheLoginAndTheTabShowsDianJiDengLuAgain() throws Exception {
        // Verdict 100 lets the start pass checkUpdate, so the home page and its tabs are built.
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/MyTabLogoutTest"));
        host.launch();
        until(() -> host.run(100), () -> host.texts().contains("我的"));
        HomePageActivity home = (HomePageActivity) host.top();
        List<Boolean> heard = new ArrayList<>(); // a screen's callback for the login broadcasts
        // heard records each broadcast's value in order. Exactly [true] after login and [true,
        // false] after logout shows one broadcast per change.
        LoginChangeReceiver.registerReceiver(app, heard::add);
        // Switches to the 我的 tab, which offers 点击登录 while logged out.
        tap(home.findViewById(R.id.index_myTabLayout));
        host.run(500);
        tap(text(home.getWindow().getDecorView(), "点击登录"));
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);
        ((EditText) host.top().findViewById(R.id.login_nameText)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.login_passText)).setText("123456");
        host.top().findViewById(R.id.login_submit).performClick();
        // The login screen must close back to the same home instance, whose tab then shows the
        // user's name from the server.
        until(() -> host.run(100), () -> host.top() == home && host.texts().contains("测试用户一"));
        assertTrue(CommonUtils.isLogin(app));
        assertEquals("u1001", AppContext.getInstance().getCustomer().getBody().getCustomerId());
        assertEquals(Collections.singletonList(true), heard);
        // deviceOwner reads the first record in the devices map, so it checks whichever device
        // iterates first.
        assertEquals("u1001", deviceOwner(server)); // the device token went out with the user's token

        // 我的消息: the user's messages
        tap(text(home.getWindow().getDecorView(), "我的消息"));
        until(() -> host.run(100), () -> host.texts().contains("欢迎使用"));
        assertTrue(host.top() instanceof ParentMessageActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("我的消息", "欢迎使用", "关注提醒")));
        // Returning to home before the next tap keeps the later text lookups on the home page's
        // views.
        back(host.top());
        until(() -> host.run(100), () -> host.top() == home);

        tap(text(home.getWindow().getDecorView(), "退出登录"));
        host.run(500);
        assertFalse(CommonUtils.isLogin(app));
        // Logout is checked through local state, the toast and the broadcast; the device record on
        // the server is not read again.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(true, false), heard);
        assertTrue(host.texts().contains("点击登录"));
        assertFalse(host.texts().contains("测试用户一"));
        assertFalse(host.texts().contains("退出登录"));
        // logged out, the head opens the login again
        tap(text(home.getWindow().getDecorView(), "点击登录"));
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** The user that the server stand-in bound the device to (customer/addDeviceToken). */
    @SuppressWarnings("unchecked")
    private static String deviceOwner(ApiServer server) throws Exception {
        // Reads ApiServer's private devices map by reflection and takes its first value. next()
        // throws if no device was registered. A JSON-null customerId gives null; any other value
        // is returned as a string.
        Field devices = ApiServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        JsonObject device = ((Map<String, JsonObject>) devices.get(server)).values().iterator().next();
        return device.get("customerId").isJsonNull() ? null : device.get("customerId").getAsString();
    }
}
