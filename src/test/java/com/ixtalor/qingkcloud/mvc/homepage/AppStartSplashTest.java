/*
 * Runs three starts in one test on shared app state. The first reaches the home page and stores
 * the server's ad, and the exit dialog ends it. The second shows the splash and skips it. The
 * third taps the ad image. Each start relies on the ad stored by the run before, so the steps
 * cannot be reordered or split into separate tests.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.general.appmanage.AppStart;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The splash ad: the first start stores the server's start-up ad (ad/list, adv_type app); after the user
 * leaves through the home page's exit dialog, the next start shows it with its countdown and skip button,
 * and skipping goes on to the home page; a tap on the ad opens the home page with the ad's page over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartSplashTest extends ServerFirst {
    @Test
    public void theNextStartsShowTheStoredSplashAdWhoseSkipOpensTheHomePageAndWhoseTapOpensItsPageOverIt() throws Exception {
        server.setVerdict("100");
        AppHost host = new AppHost(new File("target/AppStartSplashTest"));
        host.launch();
        host.run(6000);
        assertTrue(host.top() instanceof HomePageActivity);

        HomeScreens.back(host.top());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
        assertEquals(null, host.top());

        // launch returns the started activity, cast to AppStart because this start opens on the
        // splash.
        AppStart splash = (AppStart) host.launch();
        host.run(1200);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashExitButton).getVisibility());
        String secondsLeft = ((TextView) splash.findViewById(R.id.splish_time)).getText().toString();
        // After 1200 ms of the countdown the remaining time shows as one digit from 1 to 4; "0" or
        // "5" fails the match.
        assertTrue(secondsLeft, secondsLeft.matches("[1-4]"));
        HomeScreens.tap(splash.findViewById(R.id.splashExitButton));
        // 3000 ms gives the skip time to finish the splash and bring up HomePageActivity.
        host.run(3000);
        assertTrue(splash.isFinishing());
        assertTrue(host.top() instanceof HomePageActivity);

        // the start after: a tap on the ad opens the home page and the ad's page over it
        HomeScreens.back(host.top());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
        AppStart again = (AppStart) host.launch();
        host.run(1200);
        HomeScreens.tap(again.findViewById(R.id.splash_imgView));
        host.run(2000);
        assertTrue(host.top() instanceof CommonWebActivity);
        // The ad's page opens over the home page, so the back key below returns to
        // HomePageActivity rather than ending the app.
        assertEquals(HomeScreens.HOST + "/pages/ad1.html", HomeScreens.webPage(host.top().getWindow().getDecorView()));
        HomeScreens.back(host.top());
        host.run(500);
        assertTrue(host.top() instanceof HomePageActivity);
    }
}
