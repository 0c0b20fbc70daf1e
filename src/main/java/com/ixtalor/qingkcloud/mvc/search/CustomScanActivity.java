package com.ixtalor.qingkcloud.mvc.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.ToaskShow;

/**
 * 扫一扫（BaseWebView 的 androidObj.toScan 通过 zxing 的 IntentIntegrator 打开）
 * <p>
 * There is no camera decoding here: the code's text is typed in and returned the way
 * IntentIntegrator.parseActivityResult reads a scan, RESULT_OK with the extras SCAN_RESULT (the
 * text) and SCAN_RESULT_FORMAT ("QR_CODE"). The integrator's PROMPT_MESSAGE extra is shown above
 * the field. Back returns RESULT_CANCELED.
 */
public class CustomScanActivity extends BaseActivity {
    private static final String TAGS = "CustomScanActivity";
    /** IntentIntegrator 读取的结果 extra */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";
    /** IntentIntegrator 传入的提示文字 */
    public static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";

    private EditText inputView;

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
    public void initView() {
        shareButton.setVisibility(View.GONE);
        serachButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        TextView promptView = (TextView) findViewById(R.id.scan_prompt);
        promptView.setText(getIntent().getStringExtra(PROMPT_MESSAGE));
        inputView = (EditText) findViewById(R.id.scan_input);
        findViewById(R.id.scan_submit).setOnClickListener(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.scan_submit) {
            return;
        }
        String contents = inputView.getText().toString().trim();
        if (CommonUtils.isEmpty(contents)) {
            ToaskShow.showToast(this, getString(R.string.scan_empty), 0);
            return;
        }
        PrintLog.printDebug(TAGS, "扫描结果:" + contents);
        Intent result = new Intent();
        result.putExtra(SCAN_RESULT, contents);
        result.putExtra(SCAN_RESULT_FORMAT, "QR_CODE");
        setResult(RESULT_OK, result);
        hideInputWindow(this);
        finish();
    }
}
