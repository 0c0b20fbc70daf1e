package com.ixtalor.qingkcloud;

import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** The start from the launcher icon: the server's verdict on the test build stops it at the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {
    private ApiServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLauncherEndsAtTheExpiryDialogOnTheHomePage() throws Exception {
        host.launch();
        host.run(6000);
        assertTrue(host.top() instanceof HomePageActivity);
        assertTrue(host.texts().contains("测试版已过期，无法使用"));
    }
}
