/*
 * Drives the program detail screen under Robolectric against a local API server that each test
 * starts from the stubs data folder. open turns key/value pairs into a map, asks PageNavigator for
 * a page code and returns the activity then on top of the AppHost. The server answers on real
 * threads, so until alternates short runs of the device's main loop with polling a condition.
 * field reads the player's private address and title by reflection to see what the screen set into
 * it.
 */
package com.ixtalor.qingkcloud.mvc.livevideo;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.stub.ApiServer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The program detail screen, opened by the page codes: it loads the program, sets its play address into the player, lists and posts comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveVideoDetailActivityTest {
    /**
     * The address the player is expected to hold for both the live program and the on-demand
     * episode; the tests compare mUrl with it exactly, so a changed address in the server data
     * must be matched here.
     */
    private static final String HD = "http://127.0.0.1:18089/media/sample_hd.m3u8";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit gives each test a fresh empty directory and deletes it afterwards, so the edited copy
     * of the server data never touches stubs/server/data.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private ApiServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new server per test; the third test stops this one early and restarts the field on its
        // own data, so tearDown then stops the second server.
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        // AppHost works in a folder under target named after this class.
        host = new AppHost(new File("target/" + getClass().getSimpleName()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLiveProgramPlaysItsAddressListsCommentsAndALoggedInUserPostsOne() throws Exception {
        LiveVideoDetailActivity detail = open("liveVideoDetail", "liveVideoID", "l01");
        GSYBaseVideoPlayer player = detail.findViewById(R.id.playVideoView);
        // Waits for both the play address and the first comment, so the asserts below do not race
        // the server's replies.
        until(() -> field(player, "mUrl") != null && host.texts().contains("直播很流畅。"));
        assertEquals(HD, field(player, "mUrl"));
        assertEquals("综合频道直播", field(player, "mTitle"));
        assertTrue(host.texts().containsAll(Arrays.asList("综合频道直播", "直播很流畅。")));

        detail.findViewById(R.id.comment_content_textview).performClick(); // not logged in: the login screen
        // Gives the login screen time to come up before it is checked and filled in.
        host.run(1000);
        assertTrue(host.top() instanceof LoginActivity);
        ((EditText) host.top().findViewById(R.id.login_nameText)).setText("13800000001");
        ((EditText) host.top().findViewById(R.id.login_passText)).setText("123456");
        host.top().findViewById(R.id.login_submit).performClick();
        // A successful login finishes the login screen and returns to this same detail instance,
        // which still holds the loaded program and its comments.
        until(() -> host.top() == detail);
        assertTrue(host.top() == detail);
        open("videoDetail", "videoID", "v01").finish(); // another program opened and closed: comments stay this one's
        host.run(500);
        assertTrue(host.top() == detail);

        detail.findViewById(R.id.comment_content_textview).performClick();
        ((EditText) detail.findViewById(R.id.base_comment_edit)).setText("信号很清楚");
        // Send takes the edit field's text; both the toast and the new comment in the list are
        // checked only after waiting for the comment to show.
        detail.findViewById(R.id.base_comment_send).performClick();
        until(() -> host.texts().contains("信号很清楚"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment shows with the logged-in user's name and the earlier comment, so the
        // list is still the live program's and not the on-demand video's opened and closed before.
        assertTrue(host.texts().containsAll(Arrays.asList("信号很清楚", "测试用户一", "直播很流畅。")));
    }

    @Test
    public void anOnDemandVideoResumesItsPositionTheNextOneStartsAtItsBeginningAndAnUnknownOneShowsTheError() throws Exception {
        // videoPercent is a position in milliseconds: 60000 ms is 60 s, which the screen shows as
        // 上次观看到 01:00.
        LiveVideoDetailActivity detail = open("videoDetail", "videoID", "v01", "videoPercent", "60000");
        GSYBaseVideoPlayer player = detail.findViewById(R.id.playVideoView);
        until(() -> host.texts().contains("上次观看到 01:00") && host.texts().contains("下一个"));
        assertTrue(host.texts().contains("上次观看到 01:00"));
        ArrayList<View> next = new ArrayList<>();
        // The next button is found by its caption, not an id; if that caption changes, next is
        // empty and get(0) throws.
        detail.getWindow().getDecorView().findViewsWithText(next, "下一个", View.FIND_VIEWS_WITH_TEXT);
        next.get(0).performClick();
        until(() -> "纪录片《江河》第二集".equals(field(player, "mTitle")));
        // After the title switches, another 500 ms lets the rest of the switch settle before the
        // address and the missing resume tip are checked.
        host.run(500);
        assertEquals(HD, field(player, "mUrl"));
        assertEquals("纪录片《江河》第二集", field(player, "mTitle"));
        // The next episode starts at its beginning, so no resume tip may remain; on failure the
        // message lists every text.
        assertFalse(host.texts().toString(), host.texts().toString().contains("上次观看到"));
        View bar = detail.findViewById(R.id.bottomCommentPart);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getTop() >= player.getBottom()); // the comment bar leaves the player and the detail free

        // A third page code reaching the same activity, with an id the server does not know.
        LiveVideoDetailActivity unknown = open("categoryVideoDetail", "categoryVideoID", "v99");
        until(() -> host.texts().contains("加载失败，点击重试"));
        // On a failed load nothing is set into the player and the comment bar is not shown.
        assertNull(field(unknown.findViewById(R.id.playVideoView), "mUrl"));
        assertTrue(host.texts().contains("加载失败，点击重试"));
        assertFalse(unknown.findViewById(R.id.bottomCommentPart).isShown());
    }

    @Test
    public void aLiveComponentWithoutAProgramShowsThatThereIsNoLive() throws Exception {
        server.stop(); // the server's data with a live record without id, under the component live_idle
        Path from = new File("stubs/server/data").toPath(), to = tmp.getRoot().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists each directory before its contents, starting with the root, so
            // folders exist before their files are copied; the root itself lands on the empty
            // temporary root.
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, to.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path live = to.resolve("liveVideo.json");
        String json = new String(Files.readAllBytes(live), StandardCharsets.UTF_8);
        // Puts a new record right after the first opening bracket, making it the first entry of
        // the live array: an empty liveVideoId under the component live_idle.
        Files.write(live, json.replaceFirst("\\[", "[{\"liveVideoId\": \"\", \"componentIds\": [\"live_idle\"]},").getBytes(StandardCharsets.UTF_8));
        // Same port as before, so the app's host address reaches the restarted server.
        server = ApiServer.start(ApiServer.DEFAULT_PORT, to.toFile());

        // Opened by component rather than by program id, which is the case where the server's
        // record has no program.
        open("liveVideoDetail", "componentId", "live_idle");
        until(() -> host.texts().contains("暂无直播内容"));
        assertTrue(host.texts().contains("暂无直播内容"));
        // The empty state replaces the loading text rather than showing next to it.
        assertFalse(host.texts().contains("加载中..."));
    }

    private LiveVideoDetailActivity open(String pageCode, String... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Reads the arguments as key, value, key, value; an odd count throws on the last key, and
        // a repeated key keeps its later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        PageNavigator.openPage(app, pageCode, params, false);
        // 200 ms lets the new activity reach the top before the cast; another activity on top
        // would throw ClassCastException.
        host.run(200);
        return (LiveVideoDetailActivity) host.top();
    }

    /** Lets the device run until done holds (the server's replies come in real time), at most 20 s. */
    private void until(Callable<Boolean> done) throws Exception {
        // done is checked before each step, so a condition that already holds returns at once; on
        // timeout the loop just ends and the next assertion reports the failure.
        for (long end = System.currentTimeMillis() + 20000; !done.call() && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
    }

    private static Object field(Object player, String name) throws Exception {
        // The field is looked up on GSYBaseVideoPlayer itself, because getDeclaredField does not
        // see fields a subclass inherits.
        Field f = GSYBaseVideoPlayer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(player);
    }
}
