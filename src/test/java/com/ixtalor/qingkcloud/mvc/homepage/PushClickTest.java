/*
 * Imitates a tap on a push notification: it pulls the click handler that the app set on PushAgent
 * out of a private field and calls its launchApp with a UMessage whose extra carries target_url.
 * Three states are driven in order on one host: before any launch, while a home page is shown, and
 * after the user has left the app. After each click, waits on host.top() show which screen the
 * handler opened.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogDetailActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.HOST;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.back;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A tap on a push notification: Umeng hands the message to the click handler that the app set on its PushAgent,
 * which opens the message's target_url, over the home page or, before there is one, through a new home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushClickTest extends ServerFirst {
    /**
     * Given as the context to both PushAgent.getInstance and launchApp, as a tap arrives with the
     * app's context and not with an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTargetUrlOpensOverTheHomePageAndAfterLeavingTheAppThroughANewHomePage() throws Exception {
        // The host is not launched here; it is only run, so no screen exists when the first click
        // comes.
        AppHost host = new AppHost(new File("target/PushClickTest"));
        // no home page yet (the push service started the app): the click starts the home page, which
        // asks for the server's verdict on the test build first; 我知道了 ends the app
        host.run(1500); // AppContext sets its click handler a second after it starts
        // No verdict has been set on the server yet, so the home page this click starts stops on
        // the expired test build dialog.
        click("qkapp://newsDetail?newsID=n01");
        until(() -> host.run(100), () -> host.texts().contains("测试版已过期，无法使用"));
        assertTrue(host.texts().contains("测试版已过期，无法使用"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null top means no activity is left after the dialog's positive button.
        until(() -> host.run(100), () -> host.top() == null);

        // Verdict 100 before the launch, so this start reaches the home page.
        server.setVerdict("100");
        host.launch();
        until(() -> host.run(100), () -> host.texts().contains("要闻推荐"));
        host.run(2000);
        Activity home = host.top();
        assertTrue(home instanceof HomePageActivity);

        // the home page shows: an in-app link opens its screen over it
        click("qkapp://newsDetail?newsID=n01");
        // The detail screen opens on top of the existing home page, so going back returns to that
        // same instance.
        until(() -> host.run(100), () -> host.top() != home);
        assertTrue(String.valueOf(host.top()), host.top() instanceof NewsBlogDetailActivity);
        assertEquals("n01", host.top().getIntent().getStringExtra("newsID"));
        back(host.top());
        until(() -> host.run(100), () -> host.top() == home);

        // the user leaves the app (back, 确认退出): the click starts the home page, which opens a web link
        back(home);
        host.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> host.run(100), () -> host.top() == null);
        // The cleared static instance shows that the home page really ended, so the next click
        // must go through a new home page.
        assertNull(HomePageActivity.homePageActivityInstance);
        // An http link on HOST rather than a qkapp link; it must open in CommonWebActivity.
        click(HOST + "/pages/ad1.html");
        until(() -> host.run(100), () -> host.top() instanceof CommonWebActivity);
        assertTrue(String.valueOf(host.top()), host.top() instanceof CommonWebActivity);
        assertEquals(HOST + "/pages/ad1.html", webPage(host.top().getWindow().getDecorView()));
        back(host.top());
        until(() -> host.run(100), () -> host.top() instanceof HomePageActivity);
        assertTrue(host.top() instanceof HomePageActivity);
        // Back from the web page lands on a HomePageActivity other than the earlier one, namely
        // the one that the click created.
        assertTrue(host.top() != home);
    }

    /** Umeng's part of a tap on a notification: the handler the app set gets the message, with the app's context. */
    private void click(String targetUrl) throws Exception {
        // Reads the handler from PushAgent's private field, so the test calls exactly what the app
        // registered. Before the app sets it, the field gives null and launchApp fails, which is
        // why the test runs the host first.
        Field field = PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) field.get(PushAgent.getInstance(app));
        UMessage msg = new UMessage();
        msg.title = "推送";
        msg.extra = Collections.singletonMap("target_url", targetUrl);
        handler.launchApp(app, msg);
    }
}
