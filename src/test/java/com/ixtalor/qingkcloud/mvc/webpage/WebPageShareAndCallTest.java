/*
 * Exercises the web page screen directly through the shadow of its BaseWebView, calling the
 * JavaScript interface and the web clients by hand, because Robolectric's WebView runs no page
 * script. Before each test, setUp starts a fresh stub server, opens ad1.html through
 * PageNavigator, and stores the activity and its web view. tearDown stops the server so the next
 * setUp can bind the same port. One test feeds in share content and checks the copied link, one
 * follows a tel: link through its confirm dialog to a call intent, and one answers a location
 * prompt and long-presses an image.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen (CommonWebActivity over BaseWebView): the page's androidObj.govWebShare sets what the title
 * bar's share button shares; a tel: link, once confirmed, calls the number; the page gets the location only as
 * the user answers; a long press on an image is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebPageShareAndCallTest {
    private static final String HOST = "http://127.0.0.1:18089";
    /**
     * The application of the Robolectric environment, used for navigation, permissions, the
     * clipboard and started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private AppHost host;
    private Activity web;
    private BaseWebView page;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        host = new AppHost(new File("target/WebPageShareAndCallTest"));
        // Navigates from the application context without launching the host, so the web screen is
        // the only screen; the run lets it start.
        PageNavigator.navigate(app, HOST + "/pages/ad1.html", false);
        host.run(1000);
        web = host.top();
        page = web.findViewById(R.id.commonWeb_content);
    }

    @After
    public void tearDown() {
        // Frees the default port, which the next test's setUp binds again.
        server.stop();
    }

    @Test
    public void thePagesShareContentGoesThroughTheSharePanel() throws Exception {
        View share = web.findViewById(R.id.toolbar_share);
        // Hidden until the page has supplied share content.
        assertFalse(share.isShown());
        // the page's script sets its share content as it loads
        ((BaseWebView.AndroidObj) shadowOf(page).getJavascriptInterface("androidObj"))
                .govWebShare("城市新貌摄影展", "展期一个月", HOST + "/img/ad1.png", HOST + "/pages/share.html?id=ad1");
        // Called after govWebShare, as a real page would run them; the button shows only once the
        // page has finished with share content set.
        shadowOf(page).getWebViewClient().onPageFinished(page, HOST + "/pages/ad1.html");
        assertTrue(share.isShown());
        share.performClick();
        host.run(500);
        assertTrue(host.texts().containsAll(Arrays.asList("分享到", "复制链接")));
        View copy = ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_link);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The fourth govWebShare argument is the link that is copied, and the first becomes the
        // clip's label.
        assertEquals(HOST + "/pages/share.html?id=ad1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("城市新貌摄影展", clipboard.getPrimaryClip().getDescription().getLabel().toString());
    }

    @Test
    public void aTelLinkCallsTheNumberOnceConfirmed() throws Exception {
        // The manifest must request CALL_PHONE, or granting it below would not stand for anything
        // on a device.
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.CALL_PHONE));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE); // the user allowed calls in the settings
        // Returning true means the web view does not load the tel: address itself; the app handles
        // it and shows a confirm dialog.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:12345"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认
        // Runs the work posted by the click, so the call activity gets started.
        ShadowLooper.idleMainLooper();
        // The next activity started through the application.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }

    @Test
    public void thePageGetsTheLocationAsTheUserAnswersAndALongPressOnAnImageIsTaken() throws Exception {
        // A one-element array lets the lambda record the answer; it stays null until the callback
        // runs.
        Boolean[] allowed = new Boolean[1];
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt(HOST,
                (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(null, allowed[0]); // asked first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 拒绝
        // Lets the dialog's click reach the callback.
        ShadowLooper.idleMainLooper();
        // The refusal reaches the page as allow false.
        assertEquals(false, allowed[0]);

        // The long press acts on what the web view reports was under the finger, set here to an
        // image of the page.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                HOST + "/img/ad1.png"));
        assertTrue(shadowOf(page).getOnLongClickListener().onLongClick(page)); // the web view's own long press
    }
}
