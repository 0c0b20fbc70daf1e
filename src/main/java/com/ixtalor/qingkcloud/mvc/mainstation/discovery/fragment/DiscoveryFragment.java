/*
 * Supplies the discovery tab's list. Each constructed instance records itself in inStance, and
 * initData sends the discovery list request through setHomeItemPageList without a component id.
 */
package com.ixtalor.qingkcloud.mvc.mainstation.discovery.fragment;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 发现（首页底部导航 zhuzhanfound）：发现条目列表（discovery/list），按页加载。
 */
public class DiscoveryFragment extends BaseListFragement {
    /**
     * The instance most recently built; HomePageActivity shows it again instead of building a new one.
     */
    public static DiscoveryFragment inStance;

    public DiscoveryFragment() {
        // HomePageActivity 只 new 一次，之后用这个实例
        inStance = this;
    }

    @Override
    public void initData() {
        // Skips the request when the fragment is not attached.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "discovery");
        params.put("method", "list");
        setHomeItemPageList(params, "discovery");
    }
}
