/*
 * Tests the 轻快号 details screen as reached from the home page, on a server whose data is a copy
 * with 11 extra 资讯 rows for the account qk03. startServer builds that copy once for the class
 * through QkhUi.dataWith, filling each added row through the callback, and starts the server on
 * it. The single test walks the screen through loading, paging the list, the login needed to
 * follow, and following and unfollowing, reopening the screen each time to see the counts the
 * server keeps.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * QkhDetailsActivity as the app opens it: a tap on an account of the home page's 号推荐 bar (QKHRecommendView).
 * The server gives 美食地图 (qk03, 80 fans, no introduction) 11 more 资讯 rows, so its 资讯 list has two pages of 10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QkhDetailsTest extends ServerFirst {
    @BeforeClass
    public static void startServer() throws Exception {
        // The temporary root must exist before dataWith writes the copied data under it.
        tmp.create();
        // Each added row gets the account key qk03 and a key, name and publish time built from its
        // index, so the rows can be told apart by name.
        File data = QkhUi.dataWith(tmp.getRoot(), "qkcontent", 0, 11, (row, i) -> {
            row.addProperty("qkMarkKey", "qk03");
            row.addProperty("microblogKey", "m" + i);
            row.addProperty("microblogName", "美食笔记" + i);
            row.addProperty("publishTime", "2024-04-" + (10 + i) + " 08:00");
        });
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }

    @Test
    public void theDetailsShowTheAccountAndItsTabsPageTheListAndFollowForALoggedInUser() throws Exception {
        // Set before launch, as the home page must load on this server.
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/QkhDetailsTest"));
        host.launch();
        host.run(6000);
        Activity home = host.top();

        QkhUi.tap(home, "美食地图");
        host.run(3000);
        Activity details = host.top();
        assertTrue(details instanceof QkhDetailsActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("美食地图", "已发表13篇文章", "粉丝数80个",
                "简介：暂无简介", "+ 关注", "资讯", "视频", "活动", "美食笔记11", "周末综艺：城市之声", "美食节抽奖")));
        assertFalse(texts.contains("专题"));
        // 美食笔记11 is on the first page of 10 but 美食笔记1 is not, so the list ends before it until the
        // next page comes.
        assertFalse(texts.contains("美食笔记1"));
        // the 资讯 list: page 2 is appended once; after that nothing more is asked for
        QkhUi.pull(details, R.id.smartRefreshLayout, R.id.scroll_View, true);
        host.run(2000);
        // Each name shows exactly once, so page 2 was appended without repeating page 1.
        assertEquals(1, Collections.frequency(host.texts(), "美食笔记1"));
        assertEquals(1, Collections.frequency(host.texts(), "美食笔记11"));
        QkhUi.pull(details, R.id.smartRefreshLayout, R.id.scroll_View, true);
        host.run(2000);
        // A second pull asks for nothing more, so nothing is appended twice.
        assertEquals(1, Collections.frequency(host.texts(), "美食笔记1"));

        // following needs a login; back from it, the account is not followed yet
        QkhUi.tap(details, "+ 关注");
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);
        // Logs in as the second test account and returns to the details screen.
        QkhUi.logIn(host, "13800000002", "abc12345");
        assertTrue(host.top() == details);
        QkhUi.tap(details, "+ 关注");
        host.run(2000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("已关注"));
        // the server keeps it: opened again, the account is followed and has one fan more
        details.onBackPressed();
        host.run(1000);
        QkhUi.tap(home, "美食地图");
        host.run(3000);
        details = host.top();
        // The follow is kept by the server: 80 fans became 81.
        assertTrue(host.texts().containsAll(Arrays.asList("已关注", "粉丝数81个")));
        QkhUi.tap(details, "已关注");
        host.run(2000);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("+ 关注"));
        details.onBackPressed();
        host.run(1000);
        QkhUi.tap(home, "美食地图");
        host.run(3000);
        // After unfollowing, the reloaded count is back to 80.
        assertTrue(host.texts().containsAll(Arrays.asList("+ 关注", "粉丝数80个")));
    }
}
