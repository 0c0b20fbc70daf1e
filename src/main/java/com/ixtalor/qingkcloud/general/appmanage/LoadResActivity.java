/*
 * Shows a loading layout while a background thread installs MultiDex and, when the application is
 * an AppContext, reports the completion to it. The screen then finishes on the main thread. Back
 * presses are swallowed, so that finish is the only way out.
 */
package com.ixtalor.qingkcloud.general.appmanage;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.helper.PrintLog;

/**
 * 首次安装（API 21 以下）等待 MultiDex 安装时显示的加载页。
 * AppContext.waitForDexopt starts it by name and polls until the classes2.dex digest is recorded:
 * this screen shows a loading view, installs MultiDex off the main thread, records the digest
 * through AppContext.installFinish and finishes. It is meant to run in the ":mini" process, where
 * AppContext.quickStart skips its own MultiDex step.
 */
public class LoadResActivity extends Activity {
    private static final String TAG = "LoadResActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_loading_view);
        // Runs on a worker thread so the install does not block the main thread while the loading
        // view is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiDex.install(getApplication());
                    // Completion is reported only when the install did not throw; on failure the
                    // error is logged and nothing is recorded.
                    if (getApplication() instanceof AppContext) {
                        ((AppContext) getApplication()).installFinish(getApplicationContext());
                    }
                } catch (Exception e) {
                    PrintLog.printError(TAG, "安装失败:" + e);
                }
                // Reached after both success and failure, so the screen never stays open; finish()
                // is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // 加载中不允许返回
    }
}
