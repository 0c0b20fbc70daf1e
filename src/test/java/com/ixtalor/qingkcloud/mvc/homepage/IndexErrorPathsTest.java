/*
 * Drives one home-page lifecycle through its failure paths in a single test, so each phase starts
 * from what the last one left: the host's files, the layout cached by the first good start, and
 * whichever HomePageActivity is on top. An ApiServer on DEFAULT_PORT runs only inside each try
 * block, so outside those blocks every request of the app fails. Each until call pairs a 100 ms
 * run of the host with the condition that the next assertions check. The verdict set on the server
 * picks between going on (100) and a stopped app (900).
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.ProgressDialog;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.general.commonview.NetErrorLayout;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * IndexFragment without the server: no layout yet gives the net error page, whose retry builds the home page
 * (a retry that gets an empty template or a reply that cannot be read ends on the error page, not under a
 * loading dialog); once a layout came, a start whose request fails or whose reply cannot be read builds the
 * page from the cached layout, and a forced update to the installed version from the reply's; a stopped app
 * (checkUpdate ret 900) gets the stopped page instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexErrorPathsTest {
    /**
     * Whether this text is among host.texts is how every phase tells the net error page from a
     * built home page.
     */
    private static final String NET_ERROR = "网络不给力，请检查网络设置";
    /**
     * The template's tab and bar titles. Seeing all of them stands for "the home page was built",
     * and seeing one of them means the page was not built.
     */
    private static final List<String> TEMPLATE = Arrays.asList("要闻推荐", "热点", "首页", "订阅号", "我的");
    /**
     * Holds the changed copies of the server data (empty layout, unreadable app.json, forced
     * update), which are deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theNetErrorPageRetriesAFailedStartUsesTheCacheAndAStoppedAppStaysStopped() throws Exception {
        AppHost host = new AppHost(new File("target/IndexErrorPathsTest"));
        // No server is running yet, so the launch's requests fail and the first screen must be the
        // net error page.
        host.launch();
        // The wait looks only for the error text. The assertions after it confirm that the text
        // sits in a HomePageActivity and that no tab title is shown.
        until(() -> host.run(100), () -> host.texts().contains(NET_ERROR));
        assertTrue(host.top() instanceof HomePageActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains(NET_ERROR));
        assertFalse(texts.contains("要闻推荐"));
        // a retry that fails again leaves one error page
        tap(shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).get(0));
        host.run(1000);
        assertEquals(1, shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).size());

        // a server whose template is empty, then one whose reply cannot be read: each retry ends on the error page
        // again (the app does not crash), with no loading dialog left over it
        File blankData = HomeScreens.dataWithTemplate(tmp.newFolder(), "<layout", "<layout");
        Files.write(new File(blankData, "layout.xml").toPath(), new byte[0]);
        // Swaps the boolean forceUpdate for a number. The folder is used again below, once a
        // layout is cached, to show that the cache takes over.
        File unreadable = HomeScreens.dataWith(tmp.newFolder(), "app.json", "\"forceUpdate\": false", "\"forceUpdate\": 0");
        for (File data : new File[]{blankData, unreadable}) {
            ApiServer broken = ApiServer.start(ApiServer.DEFAULT_PORT, data);
            try {
                // Verdict 100 lets the start go past checkUpdate, so the failure comes from the
                // layout or app.json and not from a stopped app.
                broken.setVerdict("100");
                // Two retries per server show that a failed retry leaves the error page tappable
                // for the next one. Each wait holds until a NetErrorLayout is shown again.
                for (int retry = 0; retry < 2; retry++) {
                    tap(shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).get(0));
                    until(() -> host.run(100), () -> !shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).isEmpty());
                }
                assertEquals(1, shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).size());
                // A ProgressDialog still showing would mean the retry's loading dialog stayed up
                // on the failure path.
                assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            } finally {
                // Stopping in finally frees DEFAULT_PORT for the next folder's server even when an
                // assertion failed.
                broken.stop();
            }
        }

        // The unchanged data. This good retry is the one that stores the layout and bar items that
        // the later phases read from the cache.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            server.setVerdict("100");
            tap(shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).get(0));
            until(() -> host.run(100), () -> host.texts().containsAll(TEMPLATE));
            texts = host.texts();
            assertTrue(texts.toString(), texts.containsAll(TEMPLATE));
            assertFalse(texts.contains(NET_ERROR));
        } finally {
            server.stop();
        }

        // the home page starts again (the screen turns) with the server down
        HomePageActivity before = (HomePageActivity) host.top();
        // recreate stands for a screen turn: a new HomePageActivity replaces this one, which is
        // why the wait compares host.top() with before. The server is already stopped, so this
        // start's requests fail.
        before.recreate();
        until(() -> host.run(100), () -> host.top() != before && host.texts().containsAll(TEMPLATE));
        assertTrue(host.top() instanceof HomePageActivity && host.top() != before);
        texts = host.texts();
        // the cached layout with the bars' cached items
        assertTrue(texts.toString(), texts.containsAll(TEMPLATE));
        // This headline can only come from a bar's cached items, so the cache holds bar content as
        // well as the layout.
        assertTrue(texts.contains("地铁三号线延长段开始试运行"));
        assertFalse(texts.contains(NET_ERROR));

        // a reply that cannot be read, then a forced update to the installed version: the page is built
        // (from the cached layout, then from the reply's)
        File forcedSame = HomeScreens.dataWith(tmp.newFolder(), "app.json", "\"forceUpdate\": false", "\"forceUpdate\": true");
        // The order matters: unreadable builds from the cache, then forcedSame builds from the
        // reply. Each round recreates whichever home page the last round left on top.
        for (File data : new File[]{unreadable, forcedSame}) {
            server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
            try {
                server.setVerdict("100");
                // Taken inside the loop so that each round waits for a replacement of the activity
                // it recreated.
                HomePageActivity last = (HomePageActivity) host.top();
                last.recreate();
                until(() -> host.run(100), () -> host.top() != last && host.texts().containsAll(TEMPLATE));
                assertTrue(data + ": " + host.texts(), host.texts().containsAll(TEMPLATE));
            } finally {
                server.stop();
            }
        }

        // a server that says the app is stopped (900) wins over the cached layout, and there is no retry
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            // With verdict 900 the stopped page must win even though a cached layout exists.
            server.setVerdict("900");
            HomePageActivity cached = (HomePageActivity) host.top();
            cached.recreate();
            until(() -> host.run(100), () -> host.top() != cached && host.texts().contains("应用已停止服务"));
            // After the tap and a full second, the stopped text must remain and no tab title may
            // appear, so tapping builds no home page.
            tap(shown(host.top().getWindow().getDecorView(), NetErrorLayout.class).get(0));
            host.run(1000);
            texts = host.texts();
            assertTrue(texts.toString(), texts.contains("应用已停止服务"));
            assertFalse(texts.contains("要闻推荐"));
        } finally {
            server.stop();
        }
    }
}
