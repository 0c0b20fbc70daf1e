/*
 * Builds each list screen directly with Robolectric rather than through the app host, so each test
 * starts its own server and drives the main looper with idle. texts gathers the visible texts of
 * an activity's decor view, and until alternates idle with the test's condition. A tapped row's
 * intent is read from the application's shadow; for a site it is then built into a
 * CommonWebActivity to check which page that activity loads.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.mvc.livevideo.LiveVideoDetailActivity;
import com.ixtalor.qingkcloud.mvc.video.CategoryVideoListActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.ixtalor.qingkcloud.mvc.website.WebSiteActivity;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.HOST;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.text;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list screens over BaseListActivity, started directly (the home page's grid opens them: HomeOpenContentTest):
 * rows from the server, a row opens its site or video; the channel bar filters; a failed load retries; the web site
 * list shows as its intent's showType asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ListScreensTest {
    /**
     * The list screen's own failure text, distinct from the home page's net error text.
     */
    private static final String RETRY = "网络不给力，点击重试";
    /**
     * Started activities are recorded on this application's shadow, which is where the tests read
     * the intents that a tapped row sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWebSiteListRetriesAfterAFailureAndARowOpensTheSite() throws Exception {
        // No ApiServer is running here, so the first load fails and the list must show the retry
        // row.
        Activity list = Robolectric.buildActivity(WebSiteActivity.class, new Intent(app, WebSiteActivity.class))
                .setup().get();
        until(ListScreensTest::idle, () -> texts(list).contains(RETRY));
        assertTrue(texts(list).toString(), texts(list).contains(RETRY));
        // The server is started only after the failure, so it is the tap on the retry row, not the
        // first load, that fills the list.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            tap(text(root(list), RETRY));
            // Three titles from the server data. All of them appear only after a successful
            // reload.
            List<String> sites = Arrays.asList("常用网站", "政务服务", "天气预报");
            until(ListScreensTest::idle, () -> texts(list).containsAll(sites));
            assertTrue(texts(list).toString(), texts(list).containsAll(sites));
            assertFalse(texts(list).contains(RETRY));

            tap(text(root(list), "天气预报"));
            // The tap only records an intent; no activity is created from it, so the test builds
            // CommonWebActivity from that intent itself.
            Intent site = shadowOf(app).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), site.getComponent().getClassName());
            Activity web = Robolectric.buildActivity(CommonWebActivity.class, site).setup().get();
            // One idle lets the web activity handle its intent before webPage reads the loaded
            // address.
            idle();
            // The 天气预报 row must lead to site2.html on HOST.
            assertEquals(HOST + "/pages/site2.html", webPage(root(web)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theWebSiteListShowsAsTheIntentsShowTypeAsks() {
        Activity list = Robolectric.buildActivity(WebSiteActivity.class,
                new Intent(app, WebSiteActivity.class).putExtra("showType", "grid")).setup().get();
        // The first shown RecyclerView is taken as the site list.
        RecyclerView rows = shown(root(list), RecyclerView.class).get(0);
        assertTrue(String.valueOf(rows.getLayoutManager()), rows.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void theCategoryVideoListFiltersByChannelAndARowOpensTheVideo() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            Activity list = Robolectric.buildActivity(CategoryVideoListActivity.class,
                    new Intent(app, CategoryVideoListActivity.class)).setup().get();
            // the channels of programType/list itemsType 6, after 全部, and every video
            List<String> all = Arrays.asList("分类视频", "全部", "纪录片", "综艺",
                    "纪录片《江河》第一集", "纪录片《江河》第二集", "周末综艺：城市之声");
            until(ListScreensTest::idle, () -> texts(list).containsAll(all));
            List<String> texts = texts(list);
            assertTrue(texts.toString(), texts.containsAll(all));
            // A channel name in the server data that must not show in this bar.
            assertFalse(texts.contains("广播"));

            tap(text(root(list), "综艺"));
            // The filter reloads from the server, so the wait needs both the other channel's video
            // gone and the 综艺 video present.
            until(ListScreensTest::idle, () -> !texts(list).contains("纪录片《江河》第一集")
                    && texts(list).contains("周末综艺：城市之声"));
            texts = texts(list);
            assertTrue(texts.contains("周末综艺：城市之声"));
            assertFalse(texts.contains("纪录片《江河》第一集"));

            tap(text(root(list), "周末综艺：城市之声"));
            Intent video = shadowOf(app).getNextStartedActivity();
            assertEquals(LiveVideoDetailActivity.class.getName(), video.getComponent().getClassName());
            // The detail screen is told that this is a category video through videoType, and it
            // gets the video's id through categoryVideoID.
            assertEquals("categoryVideo", video.getStringExtra("videoType"));
            assertEquals("v03", video.getStringExtra("categoryVideoID"));
        } finally {
            server.stop();
        }
    }

    /**
     * The step for until: runs main-looper tasks due within 100 ms, then sleeps briefly in real
     * time.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(5); // lets replies from the network reach the main looper
    }

    /**
     * The decor view of the window, which is the root for every search of shown views and texts.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * A new list on each call, so repeated reads see the current screen rather than earlier texts.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(root(activity), texts);
        return texts;
    }
}
