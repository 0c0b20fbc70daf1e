/*
 * Shows a forced-update dialog with the new version number and its description. The confirm button
 * opens the download address in a viewing app. The dialog cannot be dismissed by tapping outside
 * or by cancelling, and the back key exits the app through AppManager.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CheckUpdateBean;
import com.ixtalor.qingkcloud.general.appmanage.AppManager;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;

/**
 * 强制升级对话框：显示新版本号和更新说明，“立即更新”打开新版本的下载地址
 * 不能取消，返回键退出应用
 */
public class UpdateDialog extends Dialog {

    private static final String TAG = "UpdateDialog";

    public UpdateDialog(final Context context, final CheckUpdateBean checkUpdateBean) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_index_update);
        // Together with the next line, the dialog cannot be cancelled, so the user can only update
        // or press back.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A null version is shown as "" in the title.
        String version = checkUpdateBean.getVersion() == null ? "" : checkUpdateBean.getVersion();
        ((TextView) findViewById(R.id.update_title)).setText(context.getString(R.string.home_update_title, version));
        ((TextView) findViewById(R.id.update_content)).setText(checkUpdateBean.getDescript());
        findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String downloadUrl = checkUpdateBean.getDownloadUrl();
                // Without a download address, the tap only logs and the dialog stays open.
                if (CommonUtils.isEmpty(downloadUrl)) {
                    PrintLog.printError(TAG, "没有新版本的下载地址");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                // The new-task flag allows the start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //返回键退出应用
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AppManager.AppExit(context);
                    // Consuming the key stops the dialog's own back handling.
                    return true;
                }
                return false;
            }
        });
    }
}
