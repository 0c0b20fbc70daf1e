/*
 * Checks the scan path of the web page screen without a camera. The test calls the page's toScan
 * bridge method, waits for CustomScanActivity, and finishes it with the result a real scan
 * returns. scan does that round trip and leaves the web screen on top. The test then reads the web
 * view's last loaded URL through its shadow, to tell an address that was opened from text that was
 * only shown as a toast. The stub server is started inside the test and stopped in finally, even
 * when an assertion fails.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.mvc.search.CustomScanActivity;
import com.ixtalor.qingkcloud.stub.ApiServer;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner of the web page screen: the page's androidObj.toScan opens CustomScanActivity through zxing's
 * IntentIntegrator; a scanned web address opens in the page, other text shows as a tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WebScanTest {
    private static final String HOST = "http://127.0.0.1:18089";

    @Test
    public void aScannedAddressOpensInThePageAndOtherTextShowsAsATip() throws Exception {
        // Started here rather than in a setup method, so the finally block below can always stop
        // it.
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            AppHost host = new AppHost(new File("target/WebScanTest"));
            PageNavigator.navigate(RuntimeEnvironment.getApplication(), HOST + "/pages/ad1.html", false);
            host.run(1000);
            Activity web = host.top();
            assertTrue(String.valueOf(web), web instanceof CommonWebActivity);
            BaseWebView page = web.findViewById(R.id.commonWeb_content);
            // The starting URL; a scanned address must replace it, and other text must not.
            assertEquals(HOST + "/pages/ad1.html", shadowOf(page).getLastLoadedUrl());

            scan(host, page, HOST + "/pages/ad2.html");
            // The scanner closed and returned to the same web screen instance.
            assertTrue(host.top() == web);
            assertEquals(HOST + "/pages/ad2.html", shadowOf(page).getLastLoadedUrl());

            scan(host, page, "QK-2024-0001");
            assertEquals("扫描结果：QK-2024-0001", ShadowToast.getTextOfLatestToast());
            // Text that is not an address leaves the page where it was.
            assertEquals(HOST + "/pages/ad2.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    /**
     * The page calls androidObj.toScan(); the capture screen shows its scanner view with the prompt, and
     * hands back the code as it does after a scan: RESULT_OK with SCAN_RESULT.
     */
    private static void scan(AppHost host, BaseWebView page, String code) throws Exception {
        ((BaseWebView.AndroidObj) shadowOf(page).getJavascriptInterface("androidObj")).toScan();
        // The integrator starts the scanner for a result; running the host lets it come up.
        host.run(1000);
        Activity scanner = host.top();
        assertTrue(String.valueOf(scanner), scanner instanceof CustomScanActivity);
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        assertTrue(view.isShown());
        // The prompt shown in the scanner's status view.
        assertEquals("将二维码/条码放入框内，即可自动扫描", view.getStatusView().getText().toString());
        // Intents.Scan.RESULT is the extra that zxing's integrator reads back as the scanned
        // contents.
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        scanner.finish();
        // Finishing hands the result back to the web screen, and the run lets it act on it.
        host.run(1000);
    }
}
