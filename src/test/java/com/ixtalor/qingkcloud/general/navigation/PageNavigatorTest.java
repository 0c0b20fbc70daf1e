/*
 * Calls PageNavigator.openPage with a page code and a one-entry param map, then reads the intent
 * Robolectric recorded. For the two web screens it also builds the started activity from that
 * intent and checks the URL its WebView loaded. No server is used, so only the URL's ending is
 * checked.
 */
package com.ixtalor.qingkcloud.general.navigation;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.R;

import com.ixtalor.qingkcloud.mvc.civilization.CivilizationActDetailActivity;
import com.ixtalor.qingkcloud.mvc.civilization.ordersheet.CitizenOrderListActivity;
import com.ixtalor.qingkcloud.mvc.livebroadcast.LiveVideoBroadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page codes of the screens that the login returns to open those screens, with the params as extras;
 * the two web screens load their page with the params.
 */
@RunWith(RobolectricTestRunner.class)
public class PageNavigatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLoginsReturnCodesOpenTheirScreens() {
        assertOpens("liveVideoBroadDetailPage", LiveVideoBroadDetailActivity.class);
        assertLoads("civilizationActDetail", CivilizationActDetailActivity.class);
        assertLoads("citizenslist", CitizenOrderListActivity.class);
    }

    private Intent assertOpens(String pageCode, Class<?> screen) {
        // Each intent is taken off the shadow's queue by getNextStartedActivity, so every openPage
        // call has to be followed by its own check, in order.
        PageNavigator.openPage(app, pageCode, Collections.singletonMap("id", "x1"), false);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Compared by class name because the intent's component names the target activity.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals("x1", started.getStringExtra("id"));
        return started;
    }

    private void assertLoads(String pageCode, Class<? extends Activity> screen) {
        // setup runs create, start and resume, so the screen has loaded its page before the
        // WebView is read. For example, "citizenslist" with id x1 must load a URL ending in
        // "/page/citizenslist?id=x1".
        Activity page = Robolectric.buildActivity(screen, assertOpens(pageCode, screen)).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.commonWeb_content)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/page/" + pageCode + "?id=x1"));
    }
}
