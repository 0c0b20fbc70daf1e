/*
 * Plays a video from a list row and checks the player's state, the cached progress and how long a
 * network receiver stays registered. A second test checks that the plain player screen releases
 * its video when closed. List data comes from the stub server in real time, so the first test
 * waits with until, which polls a condition between short host runs, instead of using fixed waits.
 * The helpers text and first find a shown TextView by its text or a shown view by id. field reads
 * fields declared on GSYBaseVideoPlayer by reflection, and netChangeReceivers counts
 * NetChangeRecever instances registered for a connectivity broadcast.
 */
package com.ixtalor.qingkcloud.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row of the 订阅号 视频 list plays in place: VideoUrlRequester fetches the address, VideoCacheManager keeps it and the progress.
 * SimplePlayer, the plain player screen, lets its video go when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoListPlayTest extends ServerFirst {
    @Test
    public void aVideoRowPlaysTheFetchedAddressAndKeepsItsProgress() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/VideoListPlayTest"));
        host.launch();
        // Waits for the home to show its 订阅号 tab before tapping it.
        until(host, () -> text(host.top().getWindow().getDecorView(), "订阅号") != null);
        tap(host.top(), "订阅号");
        until(host, () -> text(host.top().getWindow().getDecorView(), "视频") != null);
        tap(host.top(), "视频");
        until(host, () -> first(host.top().getWindow().getDecorView(), R.id.iv_play) != null);
        View play = first(host.top().getWindow().getDecorView(), R.id.iv_play);
        // The player sits beside the play button in the same row, so it is looked up from the
        // button's parent.
        GSYBaseVideoPlayer player = ((View) play.getParent()).findViewById(R.id.video_item_player);
        play.performClick();
        // mUrl stays null until the fetched address has arrived and playing has started.
        until(host, () -> field(player, "mUrl") != null);

        assertEquals("http://127.0.0.1:18089/media/sample_hd.m3u8", field(player, "mUrl"));
        assertEquals("纪录片《江河》第一集", field(player, "mTitle"));
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, field(player, "mCurrentState"));
        // Cached under the row's key once fetched.
        VideoBean kept = VideoCacheManager.getInstance().getVideoBean("v01");
        assertNotNull(kept);

        SeekBar seek = player.findViewById(R.id.progress); // the user drags to 40% and lets go
        seek.setProgress(40);
        // setProgress alone does not end a drag; calling onStopTrackingTouch, as the release does,
        // makes the player store the position, so 40 on the bar reads back as 40.
        player.onStopTrackingTouch(seek);
        assertEquals(40, kept.getCurrentPercent());

        // the network listener registered when the video got ready (once, however often) goes away when it
        // plays to its end, or when the screen goes away before that
        Intent netChange = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered once, when the video became ready.
        assertEquals(1, netChangeReceivers(netChange));
        player.startPlayLogic();
        // Starting again must not add a second registration.
        assertEquals(1, netChangeReceivers(netChange));
        player.onAutoCompletion();
        // Completion unregisters it.
        assertEquals(0, netChangeReceivers(netChange));

        // the row's holder, reused for the other video's row, shows that row its play button
        assertEquals(View.GONE, play.getVisibility());
        View list = play;
        // Climbs from the button to the list that holds the row.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findContainingViewHolder(play);
        ((RecyclerView) list).getAdapter().bindViewHolder(holder, holder.getAdapterPosition() == 0 ? 1 : 0);
        assertEquals(View.VISIBLE, play.getVisibility());

        // played again, the listener goes away with the screen
        player.startPlayLogic();
        // Finishes the screen while the video plays; after a 200 ms run the receiver must be gone.
        host.top().finish();
        host.run(200);
        assertEquals(0, netChangeReceivers(netChange));
    }

    @Test
    public void theSimplePlayerReleasesItsVideoWhenClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("playUrl", "http://127.0.0.1:18089/media/sample_hd.m3u8").putExtra("playTitle", "示例");
        // setup() runs create, start and resume, so the player is already playing the intent's
        // playUrl.
        ActivityController<SimplePlayer> screen = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        GSYBaseVideoPlayer player = screen.get().findViewById(R.id.video_player);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, field(player, "mCurrentState"));
        // Walks the rest of the lifecycle; after destroy, the player is back in its normal state.
        screen.pause().stop().destroy();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, field(player, "mCurrentState"));
    }

    /** Lets the device run until done holds (the server's replies come in real time), at most 20 s. */
    private static void until(AppHost host, Callable<Boolean> done) throws Exception {
        // Checks done before the clock, so a condition that already holds runs nothing; after 20 s
        // of wall time it just returns, and the next assert fails instead of the test hanging.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
    }

    private static void tap(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        // A missing text makes view null and throws here; with no clickable ancestor, the climb
        // ends in a failing cast.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View text(View v, String text) {
        // A shown view whose text matches exactly; the loop condition skips the subtree of a
        // hidden view.
        if (v.isShown() && v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View first(View v, int id) {
        // The first shown view with the id, in depth-first order, wins, so among many rows the top
        // one's button is taken.
        if (v.isShown() && v.getId() == id) {
            return v;
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int netChangeReceivers(Intent intent) {
        int count = 0;
        // Robolectric lists the receivers registered on the application whose filters match the
        // intent.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            // Only NetChangeRecever counts, so other listeners for the same broadcast do not
            // change the number.
            count += receiver instanceof NetChangeRecever ? 1 : 0;
        }
        return count;
    }

    private static Object field(Object player, String name) throws Exception {
        // getDeclaredField looks only at GSYBaseVideoPlayer itself, so each named field must be
        // declared there, not in a superclass or subclass.
        Field f = GSYBaseVideoPlayer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(player);
    }
}
