/*
 * Drives the app from launch to the 轻快号 home and checks, in one pass, what its two pages show
 * before and after a login. The 推荐 page needs no account. Tapping 关注 while logged out must detour
 * to the login screen and come back to 推荐. Only after logging in does 关注 show the single followed
 * account and its contents. The test then follows 更多 > to the follow list, and recreates the home
 * to check that it rebuilds exactly one 推荐 page. Every step lets host.run pass device time before
 * reading the screen, so replies and scheduled work have landed.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 轻快号 home (QkhHomeActivity with QkhHomeFragment and its two QkhPageFragments), started by its own
 * startAcivity from the home page. User 13800000001 follows 城市发布 (qk01) only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QkhHomeTest extends ServerFirst {
    @Test
    public void recommendListsAccountsAndFeedAndFollowShowsTheFollowedAccountAfterLogin() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/QkhHomeTest"));
        host.launch();
        // Launching only starts the app; running the host lets the first screen settle, so
        // host.top() is the home page handed to startAcivity.
        host.run(6000);
        QkhHomeActivity.startAcivity(host.top());
        host.run(3000);
        Activity qkhHome = host.top();
        assertTrue(qkhHome instanceof QkhHomeActivity);
        // 推荐: all accounts, the content tabs, and the mixed feed of every account and kind
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("推荐", "关注", "轻快号推荐", "城市发布",
                "文化生活", "美食地图", "资讯", "视频", "活动", "专题", "纪录片《江河》第一集", "市民摄影大赛投票", "城市阅读季")));
        // Three rows in concern_recycle, one per account named just above.
        assertEquals(3, QkhUi.rows(qkhHome, R.id.concern_recycle));

        // 关注 without a login opens the login screen and stays on 推荐
        QkhUi.tap(qkhHome, "关注");
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);
        host.top().onBackPressed();
        host.run(1000);
        // Reference equality: backing out of login must return to the very same home instance, not
        // a new one.
        assertTrue(host.top() == qkhHome);
        assertTrue(host.texts().contains("轻快号推荐"));
        assertFalse(host.texts().contains("轻快号关注"));

        // Tapped again so the login screen opens; logIn asserts that it is on top and then waits
        // for the reply.
        QkhUi.tap(qkhHome, "关注");
        host.run(1000);
        QkhUi.logIn(host, "13800000001", "123456");
        assertTrue(host.top() == qkhHome);
        // After logIn the home is back on top but still on 推荐, so 关注 is tapped once more to switch
        // pages.
        QkhUi.tap(qkhHome, "关注");
        host.run(3000);
        texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("轻快号关注", "城市发布", "已关注",
                "新区公园完成改造 本周末开放", "市民摄影大赛投票", "交通出行专题")));
        // The 关注 page holds only the followed account's items, so another account's name, its feed
        // item and the 视频 tab must all be absent.
        assertFalse(texts.contains("文化生活"));
        assertFalse(texts.contains("纪录片《江河》第一集"));
        assertFalse(texts.contains("视频"));

        // its "更多 >" opens the follow list (QkmarkRankActivity "2")
        QkhUi.tap(qkhHome, "更多 >");
        host.run(2000);
        assertTrue(host.top() instanceof QkmarkRankActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("关注列表", "城市发布")));
        // One row, because the user follows a single account.
        assertEquals(1, QkhUi.rows(host.top(), R.id.base_rcy));

        // recreated (as after a rotation), the screen shows one home again, on 推荐
        host.top().onBackPressed();
        host.run(1000);
        // recreate() rebuilds the activity as after a configuration change; counting 轻快号推荐 catches
        // a stale 推荐 page restored beside the new one.
        qkhHome.recreate();
        host.run(3000);
        assertEquals(1, Collections.frequency(host.texts(), "轻快号推荐"));
        assertFalse(host.texts().contains("轻快号关注"));
    }
}
