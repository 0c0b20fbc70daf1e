/*
 * Launches against ApiServer and waits until a news row, an activity card and the single ad are
 * shown. It then taps four kinds of items in turn, checks which screen opens and what it loads,
 * and goes back each time. Every wait uses until with host.run(100) steps, and every step must
 * return to the same home activity, because the next tap searches that home's views.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.homepage.view.GridPagingBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexCivilizationRecommendView;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexRecommendBar;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogDetailActivity;
import com.ixtalor.qingkcloud.mvc.video.CategoryVideoListActivity;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.ixtalor.qingkcloud.mvc.website.WebSiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.HOST;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.back;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.text;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Items of the home page's bars open the screen that their page code routes to (PageNavigator). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeOpenContentTest extends ServerFirst {
    @Test
    public void aNewsRowOpensTheArticleAnAdItsPageAndACodeWithoutAScreenTheServersPage() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/HomeOpenContentTest"));
        host.launch();
        // Waits for both texts and the ad because the bars fill in from separate requests; tapping
        // earlier would make text or tap throw.
        until(() -> host.run(100), () -> host.texts().containsAll(Arrays.asList("地铁三号线延长段开始试运行", "市民摄影大赛投票"))
                && singleAd(host.top()) != null);
        Activity home = host.top();
        View page = home.findViewById(R.id.contentLayout);

        // a row of the 要闻推荐 bar: newsDetail → NewsBlogDetailActivity, which loads news/detail
        tap(text(shown(page, IndexRecommendBar.class).get(0), "地铁三号线延长段开始试运行"));
        // A new top alone is not enough: the detail screen counts as ready only once its WebView
        // has been given a page, so pageOf is polled as well.
        until(() -> host.run(100), () -> host.top() != home && pageOf(host.top()) != null);
        Activity detail = host.top();
        assertTrue(String.valueOf(detail), detail instanceof NewsBlogDetailActivity);
        // The article id n02 reaches the screen as the newsID extra, and its page is loaded with
        // app_flag=true appended.
        assertEquals("n02", detail.getIntent().getStringExtra("newsID"));
        assertEquals(HOST + "/pages/news/n02.html?app_flag=true", pageOf(detail));
        // text throws an AssertionError when no shown TextView reads exactly 要闻, so this line is
        // itself an assertion.
        text(detail.getWindow().getDecorView(), "要闻"); // shows the news' component as its title, or fails
        back(detail);
        // until gives up silently after 150 steps; the assertEquals below turns such a timeout
        // into a failure.
        until(() -> host.run(100), () -> host.top() == home);
        assertEquals(home, host.top());

        // the single ad (a06): its link in the web page screen
        tap(singleAd(home));
        until(() -> host.run(100), () -> host.top() != home && pageOf(host.top()) != null);
        assertTrue(host.top() instanceof CommonWebActivity);
        assertEquals(HOST + "/pages/ad1.html", pageOf(host.top()));
        back(host.top());
        until(() -> host.run(100), () -> host.top() == home);

        // an activity card: lotteryDetailPage has no screen, so the API host's page for it
        tap(text(shown(page, IndexCivilizationRecommendView.class).get(0), "市民摄影大赛投票"));
        until(() -> host.run(100), () -> host.top() != home && pageOf(host.top()) != null);
        assertTrue(host.top() instanceof CommonWebActivity);
        // The activity id act01 becomes the activityId query parameter of the page on HOST.
        assertEquals(HOST + "/page/lotteryDetailPage?activityId=act01", pageOf(host.top()));
        back(host.top());
        until(() -> host.run(100), () -> host.top() == home);

        // the grid's 网站大全 (recommend-list) and 视频分类 (classifyvideo-list, showType grid): the list screens
        tap(text(shown(page, GridPagingBar.class).get(0), "网站大全"));
        // Waits for the list's content and not only the screen, because 天气预报 arrives from the
        // server after the screen opens.
        until(() -> host.run(100), () -> host.top() instanceof WebSiteActivity && host.texts().contains("天气预报"));
        assertTrue(host.texts().contains("天气预报"));
        back(host.top());
        until(() -> host.run(100), () -> host.top() == home);
        tap(text(shown(page, GridPagingBar.class).get(0), "视频分类"));
        until(() -> host.run(100), () -> host.top() instanceof CategoryVideoListActivity
                && host.texts().contains("周末综艺：城市之声"));
        // The grid item's showType value, grid, is passed on to the list screen as an intent
        // extra.
        assertEquals("grid", host.top().getIntent().getStringExtra("showType"));
        assertTrue(host.texts().contains("周末综艺：城市之声"));
    }

    /**
     * Walks every shown view of the window and returns the first with id single_ad_imageView. It
     * returns null while the ad is not yet shown, so it can be polled.
     */
    private static View singleAd(Activity home) {
        for (View view : shown(home.getWindow().getDecorView(), View.class)) {
            if (view.getId() == R.id.single_ad_imageView) {
                return view;
            }
        }
        return null;
    }

    /** The page of the screen's web view, if it shows one. */
    private static String pageOf(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Returns null when no WebView shows (where webPage would throw), and also when one shows
        // but has loaded nothing, so callers can poll on it.
        return shown(root, WebView.class).isEmpty() ? null : webPage(root);
    }
}
