/*
 * List screen built from base_list_page: initView wraps the layout's root in a ListPageController,
 * and the subclass's calls to setPageList or setChannelList are forwarded to it after applying
 * isNeedRefresh. requestData reloads the first page through the same controller.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.view.View;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ListParamsBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 通用列表页 Activity：标题栏 + 可选的频道栏 + 分页列表（见 ListPageController）。
 * Subclasses give setTitle(), pageCode in onBeforeSetContentLayout() and, in initData(), call
 * setPageList (a plain list) or setChannelList (a channel bar above the list).
 */
public abstract class BaseListActivity extends BaseActivity {
    /** 是否可以下拉刷新，在 setPageList/setChannelList 之前设置 */
    protected boolean isNeedRefresh;
    private ListPageController listPage;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list_page;
    }

    @Override
    public void initView() {
        // The controller exists only after initView, so setPageList, setChannelList and
        // requestData must come later.
        listPage = new ListPageController(this, findViewById(R.id.base_list_root));
    }

    @Override
    public void onClick(View v) {
        // 列表页的点击由列表自己处理
    }

    /**
     * 显示列表：先显示 data，再按 params 请求第一页
     */
    public void setPageList(List data, ListParamsBean params) {
        // isNeedRefresh is read at each call; changing it afterwards takes effect only at the next
        // setPageList or setChannelList.
        listPage.setRefreshEnabled(isNeedRefresh);
        listPage.setPageList(data, params);
    }

    /**
     * 请求频道栏（结果按 key 缓存）并按 params 显示列表
     */
    public void setChannelList(HashMap<String, String> channelParams, Type channelType, String key,
                               ListParamsBean params) {
        listPage.setRefreshEnabled(isNeedRefresh);
        listPage.setChannelList(channelParams, channelType, key, params);
    }

    @Override
    public void requestData() {
        listPage.refresh();
    }
}
