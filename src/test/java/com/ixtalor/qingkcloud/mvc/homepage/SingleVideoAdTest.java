/*
 * Serves a changed copy of the server data for this class's tests. The home page then gets a
 * single ad bar holding a video ad, and a middle carousel whose first ad is a video that has no
 * address. The main test finds bars by walking the shown views: singleVideo looks for the
 * rl_single_video holder once it has a child, and pager finds the IndexAdsBar whose bar position
 * matches and returns its adsViewPager. A carousel's turning is checked by running the host for a
 * stretch and comparing getCurrentItem.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAdsBar;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.shown;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.tap;
import static com.ixtalor.qingkcloud.mvc.homepage.HomeScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's ad bars (IndexAdsBar): a single ad bar whose ad is a video shows one player in the bar, also
 * when its cached ad and then the server's come; a carousel of two ads keeps a view for each page it holds and
 * keeps turning after a cancelled touch or a video whose address cannot be had; a bar made from a context alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SingleVideoAdTest extends ServerFirst {
    @BeforeClass
    public static void startServer() throws Exception {
        // tmp and server are static members that come from ServerFirst; this method creates the
        // folder and starts server on the changed data.
        tmp.create();
        // the server's template with the single ad bar on the position of a video ad (a05)
        File data = HomeScreens.dataWithTemplate(tmp.newFolder(), "position=\"single_home\"", "position=\"single_video\"");
        // and the first ad of the banner_mid carousel (a03) a video that the server has no address for
        Path ads = new File(data, "ad.json").toPath();
        JsonArray list = new JsonParser().parse(new String(Files.readAllBytes(ads), StandardCharsets.UTF_8)).getAsJsonArray();
        // Takes index 4 of ad.json as a03, so the test depends on that order in the data file.
        JsonObject a03 = list.get(4).getAsJsonObject();
        a03.addProperty("hrefType", "video");
        // v404 is an id the server has no video address for, so play on this ad must fail.
        a03.addProperty("typeKey", "v404");
        Files.write(ads, list.toString().getBytes(StandardCharsets.UTF_8));
        server = ApiServer.start(ApiServer.DEFAULT_PORT, data);
    }

    @Test
    public void aSingleVideoAdShowsOnePlayerAndTheCarouselsKeepTurning() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/SingleVideoAdTest"));
        host.launch();
        // Waits until the holder has the player as a child; a height above zero then shows that
        // the player was laid out with room.
        until(() -> host.run(100), () -> singleVideo(host.top()) != null);
        ViewGroup holder = singleVideo(host.top());
        assertTrue(holder.getChildAt(0).getHeight() > 0);
        assertTrue(host.texts().contains("纪录片《江河》上线")); // the player's title

        // two ads: on the second page, the pages on both sides have views of their own
        ViewPager home = pager(host.top(), "banner_home");
        until(() -> host.run(100), () -> home.getCurrentItem() == 1);
        assertEquals(1, home.getCurrentItem());
        // At item 1, three children are the current page plus one on each side.
        assertEquals(3, home.getChildCount());
        // a touch that the page's scroll view takes over (cancelled): the carousel still turns
        shadowOf(home).getOnTouchListener().onTouch(home, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(home).getOnTouchListener().onTouch(home, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        host.run(6000);
        assertTrue(home.getCurrentItem() > 1);

        // play on a video whose address the server does not have: the carousel turns again, with its footer
        ViewPager mid = pager(host.top(), "banner_mid");
        // Taps the first shown start button in the mid carousel, which is the play control of a
        // video ad page.
        tap(shown(mid, View.class).stream().filter(v -> v.getId() == R.id.item_start_iv).findFirst().get());
        host.run(1000);
        // The index is read one second after the tap and again four seconds later; a larger index
        // shows that the failed video did not stop the carousel.
        int stopped = mid.getCurrentItem();
        host.run(4000);
        assertTrue(mid.getCurrentItem() > stopped);
        // The footer is looked up from the pager's parent because it is a sibling of the pager
        // inside the bar.
        assertEquals(View.VISIBLE, ((View) mid.getParent()).findViewById(R.id.ads_view_footer).getVisibility());

        // the home page again, with the ads cached: the cached ad and then the server's give one player
        Activity first = host.top();
        // The new home page builds first from the cached ads and then from the server's. The two
        // extra seconds after the player shows let the second build arrive before the children are
        // counted.
        first.recreate();
        until(() -> host.run(100), () -> host.top() != first && singleVideo(host.top()) != null);
        host.run(2000);
        // One child means that the second build replaced the player instead of adding another one.
        assertEquals(1, singleVideo(host.top()).getChildCount());
    }

    @Test
    public void aBarMadeFromAContextAloneIsEmpty() {
        // With only a context and null attributes, the bar still has one child, and getAdsList
        // gives an empty list, not null.
        IndexAdsBar bar = new IndexAdsBar(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, bar.getChildCount());
        assertTrue(bar.getAdsList().isEmpty());
    }

    /** The shown holder of the single video ad, once the player is in it. */
    private static ViewGroup singleVideo(Activity home) {
        for (View view : shown(home.getWindow().getDecorView(), View.class)) {
            // The holder counts only once the player has been added, so until keeps waiting while
            // it is empty.
            if (view.getId() == R.id.rl_single_video && ((ViewGroup) view).getChildCount() > 0) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /** The pager of the shown carousel at the position. */
    private static ViewPager pager(Activity home, String position) {
        for (IndexAdsBar bar : shown(home.getWindow().getDecorView(), IndexAdsBar.class)) {
            // The position string from the bar's data, such as banner_home or banner_mid.
            if (position.equals(bar.getMyADBar().getPosition())) {
                return bar.findViewById(R.id.adsViewPager);
            }
        }
        // A missing carousel fails the test with its position rather than with a
        // NullPointerException later.
        throw new AssertionError("no carousel " + position);
    }
}
