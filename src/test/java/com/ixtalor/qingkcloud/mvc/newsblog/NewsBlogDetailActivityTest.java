package com.ixtalor.qingkcloud.mvc.newsblog;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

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
    @Test
    public void anUnknownIdShowsTheServersMessageAndLoadsNothing() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            AppHost host = new AppHost(new File("target/NewsBlogDetailActivityTest"));
            PageNavigator.openPage(RuntimeEnvironment.getApplication(), "newsDetail",
                    Collections.singletonMap("newsID", "n99"), false);
            for (long end = System.currentTimeMillis() + 20000; ShadowToast.getTextOfLatestToast() == null
                    && System.currentTimeMillis() < end; ) {
                host.run(100); // until the server's reply has come
            }
            assertTrue(host.top() instanceof NewsBlogDetailActivity);
            assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
            assertFalse(host.texts().contains("加载中..."));
            assertNull(shadowOf((WebView) host.top().findViewById(R.id.newsblog_content)).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBackKeyGoesBackAPageInTheArticleAndThenCloses() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            AppHost host = new AppHost(new File("target/NewsBlogDetailActivityTest"));
            PageNavigator.openPage(RuntimeEnvironment.getApplication(), "newsDetail",
                    Collections.singletonMap("newsID", "n02"), false);
            for (long end = System.currentTimeMillis() + 20000; (!(host.top() instanceof NewsBlogDetailActivity)
                    || shadowOf((WebView) host.top().findViewById(R.id.newsblog_content)).getLastLoadedUrl() == null)
                    && System.currentTimeMillis() < end; ) {
                host.run(100); // until the article is loaded
            }
            NewsBlogDetailActivity detail = (NewsBlogDetailActivity) host.top();
            WebView web = (WebView) detail.findViewById(R.id.newsblog_content);
            String article = shadowOf(web).getLastLoadedUrl();
            shadowOf(web).pushEntryToHistory(article); // the web view's history: the article, then a page it links to
            shadowOf(web).pushEntryToHistory("http://127.0.0.1:18089/pages/ad1.html");

            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(detail.isFinishing());
            assertEquals(article, web.getUrl());
            detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(detail.isFinishing());
        } finally {
            server.stop();
        }
    }
}
