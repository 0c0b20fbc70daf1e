/*
 * Runs the "my" tab. It shows the signed-in user's avatar and name from SharedPreUtils, or a login
 * prompt, plus a message entry with an unread dot and a logout action. The constructor publishes
 * each instance through myInfoStance, so other code can toggle the dot with setShowXiaoXi. The
 * root view is built once and reused. refreshUserInfo redraws from stored login data whenever the
 * fragment resumes or is shown again. Logout clears the stored user data, raises a flag and sends
 * a local broadcast for other pages.
 */
package com.ixtalor.qingkcloud.mvc.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.basefragement.BaseFragment;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoginChangeReceiver;
import com.squareup.picasso.Picasso;

/**
 * 我的（首页底部导航"我的"）：头像和昵称（未登录时点击登录）、我的消息（未读小红点）、退出登录。
 */
public class MyInfoFragement extends BaseFragment implements View.OnClickListener {
    /**
     * HomePageActivity 只 new 一次，之后用这个实例
     */
    public static MyInfoFragement myInfoStance;

    private View root;
    private View headLayout;
    private ImageView headImg;
    private TextView nameText;
    private ImageView xiaoXiView;
    private TextView logoutText;
    /**
     * 是否显示未读消息小红点（视图创建前设置的也保留）
     */
    private boolean isShowXiaoXi;

    public MyInfoFragement() {
        // Each construction overwrites the static, so it always points at the most recently
        // created instance.
        myInfoStance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_my_info, container, false);
            headLayout = root.findViewById(R.id.my_info_head_layout);
            headImg = root.findViewById(R.id.my_info_head);
            nameText = root.findViewById(R.id.my_info_name);
            xiaoXiView = root.findViewById(R.id.my_info_xiaoxi);
            logoutText = root.findViewById(R.id.my_info_logout);
            headLayout.setOnClickListener(this);
            root.findViewById(R.id.my_info_message).setOnClickListener(this);
            logoutText.setOnClickListener(this);
            // Applies any dot state that was set before the view existed.
            setShowXiaoXi(isShowXiaoXi);
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录页返回后刷新
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching tabs by hide and show does not trigger onResume, so the refresh also runs when
        // the fragment becomes visible.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    /**
     * 显示或隐藏未读消息小红点
     */
    public void setShowXiaoXi(boolean isShow) {
        isShowXiaoXi = isShow;
        if (xiaoXiView != null) {
            xiaoXiView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 按本地登录信息显示头像、昵称和退出按钮
     */
    private void refreshUserInfo() {
        Context context = getActivity();
        // Returns when the views are not built yet or the fragment is detached, because the code
        // below dereferences both.
        if (root == null || context == null) {
            return;
        }
        // The head background follows the app's status color only when AppContext has an instance.
        if (AppContext.getInstance() != null) {
            headLayout.setBackgroundColor(AppContext.getInstance().getStatusColor());
        }
        boolean isLogin = CommonUtils.isLogin(context);
        PrintLog.printDebug(TAG, "我的页面 isLogin=" + isLogin);
        if (isLogin) {
            String name = SharedPreUtils.getPreStringInfo(context, "user_customerName");
            // Falls back to the stored userName when no customer name is stored.
            if (CommonUtils.isEmpty(name)) {
                name = SharedPreUtils.getPreStringInfo(context, "userName");
            }
            nameText.setText(name);
            String img = SharedPreUtils.getPreStringInfo(context, "user_customerImg");
            if (!CommonUtils.isEmpty(img)) {
                // The default avatar is shown while the image loads and again if loading fails.
                Picasso.with(context).load(img).placeholder(R.mipmap.ic_wode_touxiang)
                        .error(R.mipmap.ic_wode_touxiang).into(headImg);
            } else {
                headImg.setImageResource(R.mipmap.ic_wode_touxiang);
            }
            logoutText.setVisibility(View.VISIBLE);
        } else {
            nameText.setText(R.string.my_info_login);
            headImg.setImageResource(R.mipmap.ic_wode_touxiang);
            logoutText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.my_info_head_layout) {
            // Tapping the head does something only when the user is logged out.
            if (!CommonUtils.isLogin(context)) {
                PageNavigator.openPage(context, "login", null, true);
            }
        } else if (id == R.id.my_info_message) {
            // The message entry requires login. A logged-out tap goes to the login page and leaves
            // the dot unchanged.
            if (!CommonUtils.isLogin(context)) {
                PageNavigator.openPage(context, "login", null, true);
                return;
            }
            // The dot is cleared before the messages page opens.
            setShowXiaoXi(false);
            PageNavigator.openPage(context, "notificationMessagePage", null, true);
        } else if (id == R.id.my_info_logout) {
            // Stored user data is cleared first, so the refreshUserInfo call below sees the
            // logged-out state and shows the login prompt.
            CommonUtils.cleanUserInfo(context);
            // 其他页面（如轻快号）据此刷新登录状态
            SharedPreUtils.setBooleanToPre(context, "changeLoginState", true);
            // LocalBroadcastManager delivers this only in-process, to receivers registered for
            // ACTION_LOGIN_OUT.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LoginChangeReceiver.ACTION_LOGIN_OUT));
            setShowXiaoXi(false);
            refreshUserInfo();
            Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show();
        }
    }
}
