/*
 * Runs the whole app once, with no assertion: the inherited ApiServer is up, then AppHost launches
 * the app and lets the device run for a set time. The log goes to standard output and the screens
 * are written under target/start.
 */
package com.ixtalor.qingkcloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start (README): starts the server stand-in and launches the app as a device does, through
 * {@link AppHost}, printing the app's log and each screen's visible texts and writing its PNG under target/start/.
 * Run only when asked for: mvn -B -ntp verify -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start extends ServerFirst {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out; // the app's log, as logcat shows it (AppContext's server time among it)
        AppHost host = new AppHost(new File("target/start"));
        host.launch();
        // The run length comes from the system property start.millis and is 15000 ms when it is
        // unset; for example, -Dstart.millis=30000 runs twice as long.
        host.run(Long.getLong("start.millis", 15000));
    }
}
