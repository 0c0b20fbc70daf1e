/*
 * Supplies the integration tab's paged list. newInstance keeps one shared fragment and stores the
 * component id and the home-page flag as its arguments. initData builds the integration list
 * request and hands it to setHomeItemPageList in BaseListFragement, which does the loading and
 * paging.
 */
package com.ixtalor.qingkcloud.mvc.integration;

import android.os.Bundle;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 聚合列表（首页底部导航 juhe）：组件 compentId 的条目（integration/list），按页加载。
 */
public class IntegrtionListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static IntegrtionListFragment inteInstance;

    public IntegrtionListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static IntegrtionListFragment newInstance(String componentid, boolean isHomePageActivity) {
        // This null check is what makes the instance shared. A second call with another component
        // id changes the arguments but still returns the fragment built first.
        if (inteInstance == null) {
            inteInstance = new IntegrtionListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        inteInstance.setArguments(args);
        return inteInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "integration");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        setHomeItemPageList(params, "integration");
    }
}
