package com.ixtalor.qingkcloud;

import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start with the server answering normally: the home page is built from the server's template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartHomePageTest extends ServerFirst {
    @Test
    public void aServerThatAnswersNormallyGivesTheHomePageFromTheTemplate() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/StartHomePageTest"));
        host.launch();
        host.run(6000);
        List<String> texts = host.texts();
        assertTrue(host.top() instanceof HomePageActivity);
        assertFalse(texts.contains("测试版已过期，无法使用"));
        // the head bar's title, the top bar's channels, the announcement bar and the bottom tabs of stubs/server/data/layout.xml
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("示例频道", "要闻", "公告", "首页", "订阅号", "我的")));
    }
}
