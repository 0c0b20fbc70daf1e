package com.ixtalor.qingkcloud.general.navigation;

import android.app.Application;
import android.content.Intent;

import com.ixtalor.qingkcloud.mvc.civilization.CivilizationActDetailActivity;
import com.ixtalor.qingkcloud.mvc.civilization.ordersheet.CitizenOrderListActivity;
import com.ixtalor.qingkcloud.mvc.livebroadcast.LiveVideoBroadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page codes of the screens that the login returns to open those screens, with the params as extras. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLoginsReturnCodesOpenTheirScreens() {
        assertOpens("liveVideoBroadDetailPage", LiveVideoBroadDetailActivity.class);
        assertOpens("civilizationActDetail", CivilizationActDetailActivity.class);
        assertOpens("citizenslist", CitizenOrderListActivity.class);
    }

    private void assertOpens(String pageCode, Class<?> screen) {
        PageNavigator.openPage(app, pageCode, Collections.singletonMap("id", "x1"), false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals("x1", started.getStringExtra("id"));
    }
}
