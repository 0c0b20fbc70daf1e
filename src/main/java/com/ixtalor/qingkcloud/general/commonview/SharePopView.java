/*
 * A share dialog anchored to the bottom of the screen. It shows one button per platform named in a
 * saved preference string, plus copy-link and cancel buttons. onCreate decides which buttons are
 * visible and routes every click to onClick. onClick then sends a plain-text share intent to one
 * client package, copies the link, or does nothing, and always closes the dialog afterwards.
 * Title, content and link are fixed at construction.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;

/**
 * 分享弹窗：列出已配置的分享平台（微信、朋友圈、微博、QQ）和复制链接。
 * The platforms come from the pref that AppContext.initShare writes ("_weixin", "_sina", "_qq").
 * A platform is shared to through the system send intent aimed at that client, so the share is
 * plain text (title, content and link); the image URL is not sent.
 */
public class SharePopView extends Dialog implements View.OnClickListener {

    private static final String TAG = "SharePopView";
    /** AppContext.initShare 写入的分享平台 */
    private static final String KEY_PLATFORM_NAMES = "pfcppaqpffxdsrboxtvvcxxtosxfrdfa6.1.0.0share_patform_names";
    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_SINA = "com.sina.weibo";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private Context context;
    private String title;
    private String content;
    private String imgUrl;
    private String url;
    private String shareModel;

    public SharePopView(Context context, int themeResId, String title, String content,
                        String imgUrl, String url, String shareModel) {
        super(context, themeResId);
        this.context = context;
        // Nulls become empty strings, so the length checks in shareText and the clipboard text
        // need no null checks; imgUrl is kept as given.
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.imgUrl = imgUrl;
        this.url = url == null ? "" : url;
        this.shareModel = shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_pop);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen so that the share_outside view can catch taps around the
            // panel and close the dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        String platforms = SharedPreUtils.getPreStringInfo(context, KEY_PLATFORM_NAMES);
        // Visibility tests for substrings of the stored string. A string holding "_weixin" shows
        // both the chat and the circle buttons, while a string with none of the tokens hides all
        // four platform buttons and leaves only copy link.
        boolean weixin = platforms.contains("_weixin");
        findViewById(R.id.share_weixin).setVisibility(weixin ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_weixin_circle).setVisibility(weixin ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_sina).setVisibility(platforms.contains("_sina") ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_qq).setVisibility(platforms.contains("_qq") ? View.VISIBLE : View.GONE);
        int[] ids = {R.id.share_weixin, R.id.share_weixin_circle, R.id.share_sina, R.id.share_qq,
                R.id.share_copy_link, R.id.share_cancel, R.id.share_outside};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        PrintLog.printDebug(TAG, "shareModel:" + shareModel + " url:" + url + " img:" + imgUrl);
    }

    /**
     * 显示分享弹窗
     */
    public void showDialog() {
        // A dialog shown on a finishing Activity cannot attach its window, so the call is skipped
        // there.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both chat buttons send the same intent to the same package; the dialog does not tell
        // them apart.
        if (id == R.id.share_weixin || id == R.id.share_weixin_circle) {
            shareTo(PACKAGE_WEIXIN, "微信");
        } else if (id == R.id.share_sina) {
            shareTo(PACKAGE_SINA, "微博");
        } else if (id == R.id.share_qq) {
            shareTo(PACKAGE_QQ, "QQ");
        } else if (id == R.id.share_copy_link) {
            copyLink();
        }
        // Every click closes the dialog, including cancel, outside and any other id, and also
        // after a failed share.
        dismiss();
    }

    private String shareText() {
        // Parts are joined with newlines and empty parts are skipped: title T, empty content and
        // url u give T, a newline, then u; if all three are empty the result is an empty string.
        StringBuilder text = new StringBuilder(title);
        if (content.length() > 0) {
            text.append('\n').append(content);
        }
        if (url.length() > 0) {
            text.append('\n').append(url);
        }
        return text.toString();
    }

    private void shareTo(String packageName, String platformName) {
        // The install check turns a missing client into a short message instead of an exception.
        if (!isInstalled(packageName)) {
            Toast.makeText(context, "未安装" + platformName + "客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PrintLog.printError(TAG, "分享失败:" + e.getMessage());
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The title becomes the clip label and the link is the copied text; an empty link
            // copies an empty string.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
