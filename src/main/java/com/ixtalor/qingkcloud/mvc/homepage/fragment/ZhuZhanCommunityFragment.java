/*
 * Shows the main-site circle list through BaseListFragement, with one shared instance kept in
 * inStance. initData requests circle/list without a componentId, so unlike CommunityFragment the
 * list is not scoped to a component.
 */
package com.ixtalor.qingkcloud.mvc.homepage.fragment;

import android.os.Bundle;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 主站圈子（首页底部导航 zhuzhancircle）：主站的圈子条目列表（circle/list），按页加载。
 */
public class ZhuZhanCommunityFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static ZhuZhanCommunityFragment inStance;

    public ZhuZhanCommunityFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static ZhuZhanCommunityFragment newInstance(boolean isHomePageActivity) {
        if (inStance == null) {
            inStance = new ZhuZhanCommunityFragment();
        }
        Bundle args = new Bundle();
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        inStance.setArguments(args);
        return inStance;
    }

    @Override
    public void initData() {
        // Skips the request while the fragment is detached, because the base class needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "circle");
        params.put("method", "list");
        setHomeItemPageList(params, "circle");
    }
}
