/*
 * Wraps AndPermission runtime requests for one host activity. requestPermissions flattens the
 * chosen groups into one list, runs the request and reports the outcome through
 * PermissionCallback. The host reacts to onDenied by calling showRationaleDialog or requestAgain,
 * which shows at most one dialog at a time and keeps it in mDialog until release clears it.
 */
package com.ixtalor.qingkcloud.helper.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixtalor.qingkcloud.helper.PrintLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请（AndPermission）
 * A request without a group asks for storage (Permission.Group.STORAGE). When permissions stay
 * denied for good, showRationaleDialog/requestAgain explain it and open the app's permission
 * settings for result with REQUEST_CODE_SETTING (2001), which the hosts check in
 * onActivityResult; cancelling the dialog closes the host.
 * The activity is held weakly. release() (called from onStop or onDestroy) dismisses the dialog
 * and drops the activity once it is finishing, so a host coming back from the settings page can
 * still ask again.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    public static final int REQUEST_CODE_SETTING = 2001;

    private WeakReference<Activity> mActivity;
    /**
     * Kept so a second rationale call can see that a dialog is already showing, and so release can
     * dismiss it.
     */
    private AlertDialog mDialog;

    public PermissionHelper(Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * 权限申请结果
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> deniedPermissions);
    }

    /**
     * 申请一组或多组权限（Permission.Group.*），不传时申请存储权限
     */
    public void requestPermissions(final PermissionCallback callback, String[]... groups) {
        // mActivity becomes null after release, and the weak reference clears once the activity is
        // collected. In either case the request is dropped and the callback is never called.
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null) {
            return;
        }
        List<String> permissions = new ArrayList<String>();
        // An empty or null groups array falls back to storage; null entries inside the array are
        // skipped.
        if (groups == null || groups.length == 0) {
            permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
        } else {
            for (String[] group : groups) {
                if (group != null) {
                    permissions.addAll(Arrays.asList(group));
                }
            }
        }
        PrintLog.printDebug(TAG, "申请权限:" + permissions);
        // The result does not come back from this method; it arrives later through the two actions
        // below.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions.toArray(new String[permissions.size()]))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        // A null callback is allowed; the request still runs and its outcome is
                        // ignored.
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        if (callback != null) {
                            callback.onDenied(denied);
                        }
                    }
                })
                .start();
    }

    /**
     * 申请一组权限
     */
    public void requestPermission(PermissionCallback callback, String[] group) {
        requestPermissions(callback, group);
    }

    /**
     * 权限被永久拒绝：说明原因，去设置页开启
     */
    public void showRationaleDialog(final Activity activity, List<String> deniedPermissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Repeated denials while the dialog is up keep the first dialog instead of stacking
        // another.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        // transformText turns permission strings into readable names, and the list's toString puts
        // them in square brackets in the message.
        List<String> names = Permission.transformText(activity, deniedPermissions);
        // The dialog cannot be cancelled with back or an outside tap, so the user must pick one of
        // the two buttons.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("应用需要以下权限才能正常使用：\n" + names + "\n请在设置中开启。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the click. mDialog still points to it until
                        // release, but isShowing is false, so a later rationale call can show a
                        // new dialog.
                        AndPermission.with(activity).runtime().setting().execute(REQUEST_CODE_SETTING);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
        mDialog.show();
    }

    /**
     * 再次申请被永久拒绝的权限（去设置页）
     */
    public void requestAgain(Activity activity, List<String> deniedPermissions) {
        showRationaleDialog(activity, deniedPermissions);
    }

    /**
     * 关闭对话框；Activity 正在结束时释放它
     */
    public void release() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the old dialog and its activity are no
        // longer referenced here.
        mDialog = null;
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || activity.isFinishing()) {
            mActivity = null;
        }
    }
}
