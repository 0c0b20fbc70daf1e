/*
 * Launches the app against ApiServer with verdict "100", then checks the home page's texts from
 * layout.xml and the head bar's message dot. It then restarts the server on a copy of the data
 * whose headerColor is white and recreates the home page to check the title colour. The server
 * swap has to come before recreate, so that the new activity fetches the changed template.
 */
package com.ixtalor.qingkcloud;

import android.view.View;
import android.widget.TextView;

import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.homepage.HomeScreens;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start with the server answering normally: the home page is built from the server's template, its head bar
 * coloured by the template's theme, with a message dot when asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHomePageTest extends ServerFirst {
    @Test
    public void aServerThatAnswersNormallyGivesTheHomePageFromTheTemplate() throws Exception {
        // Under verdict "100" the expiry dialog is absent, as the next assertions check; StartTest
        // sets no verdict and sees the dialog instead.
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/StartHomePageTest"));
        host.launch();
        host.run(6000);
        List<String> texts = host.texts();
        assertTrue(host.top() instanceof HomePageActivity);
        assertFalse(texts.contains("测试版已过期，无法使用"));
        // the head bar's title, the top bar's channels, the announcement bar and the bottom tabs of stubs/server/data/layout.xml
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("示例频道", "要闻", "公告", "首页", "订阅号", "我的")));
        // the head bar's message dot, as HomePageActivity shows and hides it for unread messages
        View dot = IndexFragment.inStance.getHeadBarView().findViewById(R.id.iv_headXiaoXiTiXing);
        IndexFragment.inStance.setShowHeadXiaoXi(true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        IndexFragment.inStance.setShowHeadXiaoXi(false);
        assertEquals(View.GONE, dot.getVisibility());

        // a theme whose header is white, written in capitals: the head bar's title turns dark on it
        server.stop();
        // The old server is stopped first because the new one binds the same DEFAULT_PORT, and tmp
        // is created here because ServerFirst never creates it.
        tmp.create();
        server = ApiServer.start(ApiServer.DEFAULT_PORT,
                HomeScreens.dataWithTemplate(tmp.newFolder(), "headerColor=\"#2d8cf0\"", "headerColor=\"#FFFFFF\""));
        server.setVerdict("100");
        HomePageActivity blue = (HomePageActivity) host.top();
        blue.recreate();
        host.run(6000);
        // recreate yields a new activity instance, so the inequality with blue shows the rebuild
        // happened, and the title text shows the new template was loaded.
        assertTrue(host.top() != blue && host.texts().contains("示例频道"));
        TextView title = IndexFragment.inStance.getHeadBarView().getLeftTitleTextView();
        // On a white header the title must take the headwhitefontcolor resource; both sides are
        // compared as resolved colour ints.
        assertEquals(blue.getResources().getColor(R.color.headwhitefontcolor), title.getCurrentTextColor());
    }
}
