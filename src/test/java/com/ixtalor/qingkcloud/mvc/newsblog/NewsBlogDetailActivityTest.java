/*
 * Tests the news detail screen against a stub server started and stopped around each test.
 * openNews asks PageNavigator for the newsDetail page with one newsID and runs the AppHost loop
 * until the given condition holds, because the news is fetched from the server in real time. One
 * test checks that an unknown id shows the server's message and loads no page; the other builds a
 * two-entry history in the web view's Robolectric shadow and checks that back first steps back a
 * page and then closes the screen.
 */
package com.ixtalor.qingkcloud.mvc.newsblog;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news detail screen, opened by the page code newsDetail, for a news the server does not know (the article of a
 * known one is in mvc.homepage.HomeOpenContentTest); the back key steps back through the article's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsBlogDetailActivityTest {
    private ApiServer server;
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        host = new AppHost(new File("target/NewsBlogDetailActivityTest"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anUnknownIdShowsTheServersMessageAndLoadsNothing() throws Exception {
        // Any toast ends the wait; its text is checked afterwards.
        openNews("n99", () -> ShadowToast.getTextOfLatestToast() != null); // until the server's reply has come
        assertTrue(host.top() instanceof NewsBlogDetailActivity);
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("加载中..."));
        // A null last-loaded address means nothing was ever loaded into the article's web view.
        assertNull(shadowOf((WebView) host.top().findViewById(R.id.newsblog_content)).getLastLoadedUrl());
    }

    @Test
    public void theBackKeyGoesBackAPageInTheArticleAndThenCloses() throws Exception {
        // Waits for both the activity and a loaded address, since the activity comes up before the
        // article is loaded.
        openNews("n02", () -> host.top() instanceof NewsBlogDetailActivity // until the article is loaded
                && shadowOf((WebView) host.top().findViewById(R.id.newsblog_content)).getLastLoadedUrl() != null);
        NewsBlogDetailActivity detail = (NewsBlogDetailActivity) host.top();
        WebView web = detail.findViewById(R.id.newsblog_content);
        String article = shadowOf(web).getLastLoadedUrl();
        // The article is pushed first, so the linked page is the current entry and going back
        // lands on the article.
        shadowOf(web).pushEntryToHistory(article); // the web view's history: the article, then a page it links to
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18089/pages/ad1.html");

        // Only a key-down event is sent; the screen acts on it without a matching key-up.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());
        assertEquals(article, web.getUrl());
        // With no earlier page left, the second back closes the screen.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    /** Opens the news through its page code and lets the device run until done holds, at most 20 s. */
    private void openNews(String id, Callable<Boolean> done) throws Exception {
        PageNavigator.openPage(RuntimeEnvironment.getApplication(), "newsDetail",
                Collections.singletonMap("newsID", id), false);
        // Returns when done holds or after 20 s without failing; the caller's assertions report a
        // timeout.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
    }
}
