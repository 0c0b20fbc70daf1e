/*
 * Checks paging and searching on the 轻快号 ranking and search screens against a stub server whose
 * data is enlarged before it starts. The class setup clones one account row into 22 more accounts
 * and one row of each content kind into 11 more 夜市 rows, then starts the server on that folder.
 * The single test walks from the home to the ranking, its account search, back, and into the
 * content search, counting adapter rows after synthetic pull gestures to find page boundaries. Its
 * last part stops the server to see each list end its load-more on failure, then restarts it.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ranking (QkmarkRankActivity "1", paged by QkmarkRankModel 20 a page) opened from the 推荐 page's
 * "更多 >", its account search (QkmarkRankSearchActivity), and the content search (QkmarkContentSearchActivity)
 * of the 轻快号 home's search button. The server holds 25 accounts: the 3 of the data and 22 with fewer fans;
 * and 11 more contents of each kind named 夜市.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QkmarkRankTest extends ServerFirst {
    /**
     * Built once per class, and reused when the server is restarted at the end of the test.
     */
    private static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        // tmp must exist before its root is used as the target of the copy.
        tmp.create();
        // Clones the row at index 2; with i from 1 to 22 they get names 新号1 to 新号22 and
        // baseFollowers 1 to 22, so they rank after the data's own accounts.
        data = QkhUi.dataWith(tmp.getRoot(), "qkmark", 2, 22, (row, i) -> {
            row.addProperty("qkMarkKey", "qx" + i);
            row.addProperty("qkMarkName", "新号" + i);
            row.addProperty("baseFollowers", String.valueOf(i));
        });
        // 11 more 夜市 rows of each kind of content (资讯, 视频, 活动, 专题): two pages of 10 in each list
        String[][] kinds = {{"0", "microblogKey", "microblogName"}, {"3", "videoKey", "videoName"},
                {"5", "activityLotteryKey", "activityLotteryTitle"}, {"8", "subjectKey", "subjectName"}};
        for (String[] kind : kinds) {
            // Each kind's clones get distinct keys and titles 夜市1 to 夜市11, so a 夜市 search hits 11
            // items of every kind.
            QkhUi.withRows(data, "qkcontent", Integer.parseInt(kind[0]), 11, (row, i) -> {
                row.addProperty(kind[1], kind[1] + i);
                row.addProperty(kind[2], "夜市" + i);
            });
        }
        // Replaces server, so the test talks to the enlarged folder rather than the default data.
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }

    @Test
    public void theRankingPagesUntilTheTotalAndBothSearchesShowHitsOrTheEmptyView() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/QkmarkRankTest"));
        host.launch();
        host.run(6000);
        QkhHomeActivity.startAcivity(host.top());
        host.run(3000);
        Activity qkhHome = host.top();

        QkhUi.tap(qkhHome, "更多 >");
        host.run(2000);
        Activity rank = host.top();
        assertTrue(rank instanceof QkmarkRankActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("排行榜", "城市发布", "文化生活", "美食地图", "新号22")));
        // The first page holds 20 of the 25 accounts.
        assertEquals(20, QkhUi.rows(rank, R.id.base_rcy));
        // load more appends the rest; once all 25 are held, it asks for nothing and says so
        QkhUi.pull(rank, R.id.base_smart_refresh, R.id.base_rcy, true);
        host.run(2000);
        // The first 20 plus the remaining 5.
        assertEquals(25, QkhUi.rows(rank, R.id.base_rcy));
        assertFalse(host.texts().contains("没有更多数据了"));
        QkhUi.pull(rank, R.id.base_smart_refresh, R.id.base_rcy, true);
        host.run(2000);
        assertEquals(25, QkhUi.rows(rank, R.id.base_rcy));
        assertTrue(host.texts().contains("没有更多数据了"));
        // pull to refresh starts again from the first page
        QkhUi.pull(rank, R.id.base_smart_refresh, R.id.base_rcy, false);
        host.run(2000);
        // Back to a single page of 20 after the refresh, which shows the list was reset rather
        // than appended to.
        assertEquals(20, QkhUi.rows(rank, R.id.base_rcy));

        rank.findViewById(R.id.ll_search).performClick();
        host.run(1000);
        Activity search = host.top();
        assertTrue(search instanceof QkmarkRankSearchActivity);
        // 22 hits: a page of 20, and load more brings the other 2 of the same search
        ((EditText) search.findViewById(R.id.et_search)).setText("新号");
        // Clicking tv_search_cancel with text in et_search runs the search.
        search.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        assertEquals(20, QkhUi.rows(search, R.id.base_rcy));
        assertFalse(host.texts().contains("暂无数据"));
        QkhUi.pull(search, R.id.base_smart_refresh, R.id.base_rcy, true);
        host.run(2000);
        // 20 plus 2; the missing 城市发布 shows load more kept the 新号 query instead of falling back to
        // the ranking.
        assertEquals(22, QkhUi.rows(search, R.id.base_rcy));
        assertFalse(host.texts().contains("城市发布"));
        ((EditText) search.findViewById(R.id.et_search)).setText("无此号");
        search.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        assertTrue(host.texts().contains("暂无数据"));
        search.onBackPressed();
        rank.onBackPressed();
        host.run(1000);
        // Two back presses and then a single run; the home must be on top again.
        assertTrue(host.top() == qkhHome);

        qkhHome.findViewById(R.id.search_iv).performClick();
        host.run(1000);
        Activity content = host.top();
        assertTrue(content instanceof QkmarkContentSearchActivity);
        ((EditText) content.findViewById(R.id.et_search)).setText("地铁");
        content.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        assertTrue(host.texts().containsAll(Arrays.asList("资讯", "地铁三号线延长段开始试运行")));
        // A kind without hits gets no tab, so 视频 must be absent when only a 资讯 item matches.
        assertFalse(host.texts().contains("视频"));
        assertFalse(host.texts().contains("暂无数据"));
        // a new search replaces the pages of the last one
        ((EditText) content.findViewById(R.id.et_search)).setText("图书馆");
        content.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        assertTrue(host.texts().contains("全市图书馆推出夜间阅读服务"));
        assertFalse(host.texts().contains("地铁三号线延长段开始试运行"));
        ((EditText) content.findViewById(R.id.et_search)).setText("无此内容");
        content.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        assertTrue(host.texts().contains("暂无数据"));

        // a further page that fails (the server is gone) ends the load-more of each list, as one that comes does
        ((EditText) content.findViewById(R.id.et_search)).setText("夜市");
        content.findViewById(R.id.tv_search_cancel).performClick();
        host.run(2000);
        TabLayout tabs = content.findViewById(R.id.tab_layout);
        // 夜市 hits every kind, so all four tabs appear.
        assertEquals(4, tabs.getTabCount());
        // Stopped after the first pages have loaded, so each tab's request for its next page
        // fails.
        server.stop();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Each tab is pulled up to ask for the second page of its 11 hits.
            QkhUi.pull(content, R.id.smartRefreshLayout, R.id.scroll_View, true);
            host.run(2000);
            // A loading footer that is still shown would mean the failed request left load-more
            // running; the tab's name is the failure message.
            assertFalse(String.valueOf(tabs.getTabAt(i).getText()), host.texts().contains("正在加载..."));
        }
        // Restarted on the same data, so the server is left running as it was before the test.
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }
}
