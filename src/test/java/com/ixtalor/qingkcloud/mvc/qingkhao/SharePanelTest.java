/*
 * Opens two detail screens from the home page and checks the share panel of each through
 * Robolectric's shadows. The title bar's share button opens a dialog that lists platforms.
 * tapInPanel searches the latest dialog's own window, since the panel is not part of the
 * activity's view tree, and clip reads what 复制链接 put on the app's clipboard. The first half uses a
 * 轻快号 detail and expects the link the server gives. The second uses a news detail and expects its
 * detailsUrl with a shareSource marker.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.mvc.newsblog.NewsBlogDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The share button of the title bar (BaseActivity.shareAction, SharePopView): the panel lists the platforms of the
 * app's prefs (WeChat and QQ are configured, Weibo is not) and 复制链接 copies the screen's link. 轻快号 details share
 * the link the server gives (qkmark/shareUrl); a news article its detailsUrl marked with shareSource.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SharePanelTest extends ServerFirst {
    /**
     * The stub server's address as the app sees it; the expected links are built from it.
     */
    private static final String HOST = "http://127.0.0.1:18089";

    @Test
    public void theSharePanelShowsTheConfiguredPlatformsAndCopiesTheLink() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/SharePanelTest"));
        host.launch();
        host.run(6000);
        Activity home = host.top();

        QkhUi.tap(home, "美食地图");
        host.run(3000);
        Activity details = host.top();
        assertTrue(details instanceof QkhDetailsActivity);
        View share = details.findViewById(R.id.toolbar_share);
        // The share button must be visible on a screen that has something to share.
        assertTrue(share.isShown());
        share.performClick();
        host.run(500);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("分享到", "微信", "朋友圈", "QQ", "复制链接", "取消")));
        // Weibo is not configured, so the panel leaves it out.
        assertFalse(texts.contains("微博"));
        tapInPanel("复制链接");
        host.run(500);
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // The exact link, query string included, so any change in how the link is built shows
        // here.
        assertEquals(HOST + "/pages/share.html?shareSource=app&componentId=qkh_tab&locationType=3&appendValue=qk03", clip());
        // The panel closes once an item is chosen.
        assertFalse(host.texts().contains("复制链接"));

        details.onBackPressed();
        host.run(1000);
        QkhUi.tap(host.top(), "地铁三号线延长段开始试运行");
        host.run(3000);
        Activity news = host.top();
        assertTrue(news instanceof NewsBlogDetailActivity);
        news.findViewById(R.id.toolbar_share).performClick();
        host.run(500);
        // The news screen offers the same platforms.
        assertFalse(host.texts().contains("微博"));
        tapInPanel("复制链接");
        host.run(500);
        assertEquals(HOST + "/pages/news/n02.html?shareSource=qingk", clip());
    }

    /** Taps a platform of the share panel that shows. */
    private static void tapInPanel(String text) {
        // getLatestDialog returns the most recently shown dialog, so this must run right after the
        // panel opens; a missing item, or a click without a listener, fails the assert.
        View item = QkhUi.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the share panel", item != null && item.performClick());
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text of the first clip item; a NullPointerException here means nothing was copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
