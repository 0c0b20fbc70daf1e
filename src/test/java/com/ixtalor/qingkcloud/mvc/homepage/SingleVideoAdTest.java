package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static org.junit.Assert.assertTrue;

/** A single ad bar whose ad is a video (IndexAdsBar.setSingleAd): the player shows in the bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SingleVideoAdTest extends ServerFirst {
    @BeforeClass
    public static void startServer() throws Exception {
        tmp.create();
        // the server's template with the single ad bar on the position of a video ad (a05)
        File data = HomeScreens.dataWithTemplate(tmp.newFolder(), "position=\"single_home\"", "position=\"single_video\"");
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }

    @Test
    public void aSingleVideoAdShowsItsPlayer() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/SingleVideoAdTest"));
        host.launch();
        until(() -> host.run(100), () -> singleVideo(host.top()) != null);
        ViewGroup holder = singleVideo(host.top());
        assertTrue(holder.getChildAt(0).getHeight() > 0);
        assertTrue(host.texts().contains("纪录片《江河》上线")); // the player's title
    }

    /** The shown holder of the single video ad, once the player is in it. */
    private static ViewGroup singleVideo(Activity home) {
        for (View view : shown(home.getWindow().getDecorView(), View.class)) {
            if (view.getId() == R.id.rl_single_video && ((ViewGroup) view).getChildCount() > 0) {
                return (ViewGroup) view;
            }
        }
        return null;
    }
}
