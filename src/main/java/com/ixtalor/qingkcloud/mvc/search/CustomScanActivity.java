/*
 * Hosts a barcode scanner screen inside the app's BaseActivity frame. onCreate builds a
 * CaptureManager around the layout's DecoratedBarcodeView, reads the scan options from the
 * launching Intent and any saved state, and starts decoding. Every lifecycle, state-saving and
 * permission callback is then forwarded to the manager, which drives the camera and finishes the
 * activity with the result.
 */
package com.ixtalor.qingkcloud.mvc.search;

import android.os.Bundle;
import android.view.View;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫一扫（BaseWebView 的 androidObj.toScan 通过 zxing 的 IntentIntegrator 打开）
 * <p>
 * zxing-android-embedded 的 CaptureManager 驱动 DecoratedBarcodeView：扫到后以 RESULT_OK 和
 * SCAN_RESULT 返回，IntentIntegrator.parseActivityResult 读取；返回键为 RESULT_CANCELED。
 */
public class CustomScanActivity extends BaseActivity {
    private CaptureManager capture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_scan;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.scan_title);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        pageCode = "scan";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // capture is assigned only here; the forwarding methods below dereference it, which holds
        // because Android calls onCreate before onResume, onPause and the rest.
        capture = new CaptureManager(this, (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner));
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    public void initView() {
        // Hides all four toolbar buttons inherited from BaseActivity, leaving only the title.
        shareButton.setVisibility(View.GONE);
        serachButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Empty because the scan screen has no clickable views of its own.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result goes only to the manager, which handles the camera permission;
        // super is not called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
