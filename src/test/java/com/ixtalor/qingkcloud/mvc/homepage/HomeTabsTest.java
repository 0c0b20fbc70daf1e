/*
 * Shadows startServer so that ApiServer serves a template with an extra 爆料 bottom tab, then walks
 * the tabs in one activity: 要闻, 活动, 视频, 爆料, 首页 and 要闻 again. On the 爆料 page it drives the
 * WebView's file chooser through the activity result path, starts a scan through the page's
 * JavaScript interface, and detaches and reattaches the fragment. Each step waits for text or a
 * loaded WebView before asserting, and later steps rely on fragments made by earlier ones.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.mvc.homepage.view.HeadBarView;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexTabView;
import com.ixtalor.qingkcloud.mvc.video.CategoryListFragment;
import com.ixtalor.qingkcloud.mvc.webpage.WebFragment;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.HOST;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.webPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's bottom tabs (IndexTabView): each switches the content to its component's screen; 首页 goes back.
 * The 爆料 page takes picked files, answers a cancelled pick, keeps its page on another screen's result and shows
 * it again when its view is made again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTabsTest extends ServerFirst {
    /**
     * Having the same static signature hides ServerFirst.startServer, so JUnit 4 runs only this
     * one and the unchanged data is never served.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        tmp.create();
        // the server's template with a 爆料 tab added (component baoliao_tab of component.json)
        File data = HomeScreens.dataWithTemplate(tmp.newFolder(), "</bottomnavbar>",
                "<item recommendType=\"baoliao\" position=\"baoliao_tab\" title=\"爆料\"/></bottomnavbar>");
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }

    @Test
    public void aBottomTabShowsItsComponentAndShouYeShowsTheHomePageAgain() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/HomeTabsTest"));
        host.launch();
        until(() -> host.run(100), () -> host.texts().contains("要闻推荐"));
        HomePageActivity home = (HomePageActivity) host.top();
        View content = home.findViewById(R.id.contentLayout);
        assertTrue(host.texts().contains("要闻推荐"));

        // 要闻 (xinwenzixun, news_tab): the news list with the component's news from news/list
        tap(tab(home, "要闻"));
        List<String> news = Arrays.asList("新区公园完成改造 本周末开放", "地铁三号线延长段开始试运行", "全市图书馆推出夜间阅读服务");
        // Waits for 要闻推荐 to disappear as well as for the news to show, so the switch away from the
        // home content is confirmed, not only the list's arrival.
        until(() -> host.run(100), () -> !host.texts().contains("要闻推荐") && host.texts().containsAll(news));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(news));
        assertFalse(texts.contains("要闻推荐"));

        // 活动 (huodongzhuanqu, act_tab): the activities listed under that component from activity/list
        tap(tab(home, "活动"));
        until(() -> host.run(100), () -> host.texts().contains("市民摄影大赛投票"));
        assertTrue(host.texts().containsAll(Arrays.asList("市民摄影大赛投票", "美食节抽奖")));
        assertFalse(host.texts().contains("读书月抽奖"));

        // 视频 (fenleivideo, video_tab): the category videos; asking for another such list leaves this one as it is
        tap(tab(home, "视频"));
        until(() -> host.run(100), () -> host.texts().contains("纪录片《江河》第一集"));
        CategoryListFragment videos = CategoryListFragment.cateInstance;
        assertTrue(videos.isAdded());
        // newInstance("video_home", true) must return a different object, and cateInstance must
        // still be the tab's fragment, with component video_tab.
        assertNotSame(videos, CategoryListFragment.newInstance("video_home", true));
        assertEquals("video_tab", videos.getComponentId());

        // 爆料 (baoliao): WebFragment, titled and loaded from the component's info (component/list)
        tap(tab(home, "爆料"));
        // Waits until a WebView shows and has a URL, because the page address comes from
        // component/list after the tab switch.
        until(() -> host.run(100), () -> !shown(content, WebView.class).isEmpty() && webPage(content) != null);
        assertEquals(HOST + "/pages/baoliao.html", webPage(content));
        assertEquals("爆料", shown(content, HeadBarView.class).get(0).getTooBarTitle().getText().toString());
        assertFalse(host.texts().contains("全市图书馆推出夜间阅读服务"));
        // a file input on the page: the picked file goes back to the page (request code of a fragment)
        WebView web = shown(content, WebView.class).get(0);
        // A one-element array, because a lambda cannot assign a local variable; it holds the Uri[]
        // handed to the callback.
        Uri[][] picked = new Uri[1][];
        // Calls the chrome client as a page's file input would. The activity then has a pending
        // startActivityForResult, whose intent is fed back with receiveResult.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files, null);
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // receiveResult is given the recorded intent, so its request code, which belongs to a
        // fragment, routes the result to that fragment and on to its callback.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);
        // a cancelled pick answers the page with no file
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files, null);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled pick must still call the callback, with an empty array; if it were not
        // called, picked[0] would still hold the photo and this would fail.
        assertArrayEquals(new Uri[0], picked[0]);
        // another screen's result (the page's scan) keeps the page
        ((BaseWebView.AndroidObj) shadowOf(web).getJavascriptInterface("androidObj")).toScan();
        host.run(1000);
        Activity scanner = host.top();
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QK-2024-0001"));
        scanner.finish();
        host.run(1000);
        assertTrue(host.top() == home);
        // After the scanner's result reaches home, the 爆料 page must still show the same URL and
        // not be replaced.
        assertEquals(HOST + "/pages/baoliao.html", webPage(content));
        // its view made again shows the page again
        WebFragment baoliao = WebFragment.getInstance();
        // detach destroys the fragment's view and attach makes it again; commitNow applies each
        // one at once, so the view really is rebuilt before the poll.
        home.getSupportFragmentManager().beginTransaction().detach(baoliao).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(baoliao).commitNow();
        until(() -> host.run(100), () -> !shown(content, WebView.class).isEmpty() && webPage(content) != null);
        assertEquals(HOST + "/pages/baoliao.html", webPage(content));

        // 首页 is tapped by its own layout id because tab() searches only the tabs under
        // index_recomTabs.
        tap(home.findViewById(R.id.index_shouYeTabLayout));
        until(() -> host.run(100), () -> host.texts().contains("要闻推荐"));
        texts = host.texts();
        assertTrue(texts.contains("要闻推荐"));
        // Back on 首页 no WebView shows, so the 爆料 fragment's view has left the content.
        assertTrue(shown(content, WebView.class).isEmpty());

        // 要闻 again: the news list made before shows again
        tap(tab(home, "要闻"));
        until(() -> host.run(100), () -> !host.texts().contains("要闻推荐") && host.texts().containsAll(news));
        assertTrue(host.texts().containsAll(news));
        assertFalse(host.texts().contains("要闻推荐"));
    }

    /**
     * Returns the first shown IndexTabView under index_recomTabs whose tab bar title equals title;
     * a hidden tab is not found, and a missing one fails with an AssertionError.
     */
    private static IndexTabView tab(HomePageActivity home, String title) {
        for (IndexTabView tab : shown(home.findViewById(R.id.index_recomTabs), IndexTabView.class)) {
            if (title.equals(tab.getTabBar().getTitle())) {
                return tab;
            }
        }
        throw new AssertionError("no bottom tab " + title);
    }
}
