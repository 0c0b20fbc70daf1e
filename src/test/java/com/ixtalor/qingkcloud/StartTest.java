/*
 * Copies everything written to System.out, including ApiServer's log of what it answered, then
 * launches the app without setting a verdict. It checks that the home page shows the expiry dialog
 * and that a common/time request was logged.
 */
package com.ixtalor.qingkcloud;

import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

/** The start from the launcher icon: the server's verdict on the test build stops it at the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest extends ServerFirst {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private AppHost host;

    /** The output (the stand-in's log of what it answered) is kept as well as printed, from before the app starts. */
    @BeforeClass
    public static void keepTheLog() {
        // Runs after the inherited startServer (JUnit runs a superclass's @BeforeClass first) but
        // before the app launches. Every write goes both to the previous System.out, with
        // autoflush, and to LOG, so output is still printed while LOG keeps a copy.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                LOG.write(b, off, len);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
    }

    @Test
    public void theLauncherEndsAtTheExpiryDialogOnTheHomePage() throws Exception {
        host.launch();
        host.run(6000);
        assertTrue(host.top() instanceof HomePageActivity);
        assertTrue(host.texts().contains("测试版已过期，无法使用"));
        // the Application asked the server's time when it was created
        assertTrue(LOG.toString().contains("[ApiServer] common/time "));
    }
}
