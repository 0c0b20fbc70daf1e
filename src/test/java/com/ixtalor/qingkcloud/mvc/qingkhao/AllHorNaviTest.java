/*
 * Tests the channel list screen opened by the home page's more button, first with the server
 * stopped and then with it running again. The server comes from ServerFirst; the test stops it,
 * then starts a new one on the same port and data folder and keeps it in the shared field. Rows
 * are counted and channels tapped through QkhUi, and the home page's own visible texts, read
 * through AppHost.visibleTexts, show which news list it holds after a channel tap.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogListFragment;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 频道列表: the more button of the home page's channel bar (HorizNavigationView) opens AllHorNaviActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AllHorNaviTest extends ServerFirst {
    private final File data = new File("stubs/server/data");

    @Test
    public void theChannelListComesFromTheServerAndAChannelTapOpensItsNewsListOnTheHomePage() throws Exception {
        // The verdict is set before launch; the restarted server gets it again later, since it is
        // a new instance.
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/AllHorNaviTest"));
        host.launch();
        // Six seconds of running carry the launch through to the home page.
        host.run(6000);
        Activity home = host.top();
        assertTrue(home instanceof HomePageActivity);

        // without the server the list fails and the screen shows the error view
        server.stop();
        home.findViewById(R.id.iv_more).performClick();
        host.run(2000);
        assertTrue(host.top() instanceof AllHorNaviActivity);
        assertTrue(host.texts().toString(), host.texts().contains("加载失败"));
        // A failed load leaves the list with no rows.
        assertEquals(0, QkhUi.rows(host.top(), R.id.base_rcy));
        host.top().findViewById(R.id.iv_cancel).performClick();
        host.run(500);
        assertTrue(host.top() instanceof HomePageActivity);

        // The same port and data folder, so the home page reaches the new server unchanged.
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
        server.setVerdict("100");
        home.findViewById(R.id.iv_more).performClick();
        host.run(2000);
        Activity channels = host.top();
        assertTrue(channels instanceof AllHorNaviActivity);
        assertEquals(4, QkhUi.rows(channels, R.id.base_rcy));
        assertTrue(host.texts().containsAll(Arrays.asList("要闻", "视频", "直播", "爆料")));
        assertFalse(host.texts().contains("加载失败"));

        // 要闻 (news_tab) opens the news list of that component in the home page, and the channel list closes
        QkhUi.tap(channels, "要闻");
        host.run(2000);
        assertTrue(channels.isFinishing());
        // The home page's news list now belongs to the tapped channel's component.
        assertEquals("news_tab", NewsBlogListFragment.newsInstance.getComponentId());
        List<String> texts = new ArrayList<>();
        // Only the home page's window is read, so the finishing channel list's texts do not count.
        AppHost.visibleTexts(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("新区公园完成改造 本周末开放", "地铁三号线延长段开始试运行")));
        // Two news titles show and 公告 does not, so the home page lists this component's items.
        assertFalse(texts.toString(), texts.contains("公告"));
    }
}
