/*
 * Supplies the image-and-text live broadcast tab's paged list. newInstance keeps one shared
 * fragment and stores the component id and home-page flag as arguments. initData sends the
 * liveBroadcast list request through setHomeItemPageList, which runs the loading.
 */
package com.ixtalor.qingkcloud.mvc.livebroadcast;

import android.os.Bundle;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 图文直播列表（首页底部导航 tuwenzhibo）：组件 compentId 的条目（liveBroadcast/list），按页加载。
 */
public class LiveBroadListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static LiveBroadListFragment broaInstance;

    public LiveBroadListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static LiveBroadListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (broaInstance == null) {
            broaInstance = new LiveBroadListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        broaInstance.setArguments(args);
        return broaInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        // Returns early when the fragment is not attached to an activity, so no list request
        // starts for a fragment that is detached or not yet added.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "liveBroadcast");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        setHomeItemPageList(params, "liveBroadcast");
    }
}
