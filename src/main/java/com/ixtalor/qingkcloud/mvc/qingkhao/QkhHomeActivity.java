package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.QkhHomeFragment;

/**
 * notes:轻刻号首页 就只是一个fragment 写个activity当做容器
 */
public class QkhHomeActivity  extends BaseActivity {

    /**
     * No new-task flag is added, so the context passed in should be an Activity.
     */
    public static void startAcivity(Context context){
        Intent intent=new Intent(context,QkhHomeActivity.class);
        context.startActivity(intent);
    }

    private QkhHomeFragment qkhHomeFragment;


    /**
     * There is no toolbar; the layout only hosts the fragment.
     */
    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkh_home;
    }

    @Override
    public void initView() {
        LogUtils.d(TAG,"initView: ");
        StatusBarCompat.setStatusBar(this);
        // A recreated activity (e.g. after a rotation) gets the old fragment back, whose pages lack the
        // listeners set in code; it is removed before the fresh one is added, so one home shows.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.rl_qkh_root);
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        qkhHomeFragment= QkhHomeFragment.newInstance();
        // Set before the add call, so the flag is already in place when the fragment is attached.
        qkhHomeFragment.isHaveActivity(true);
        FragmentUtils.add(getSupportFragmentManager(),qkhHomeFragment,R.id.rl_qkh_root);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
