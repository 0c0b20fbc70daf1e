/*
 * List page fragment that builds one view with a ListPageController and keeps it for the
 * fragment's whole life, so coming back to the page shows the same list instead of rebuilding it.
 * setPageList, setHomeItemPageList and setChannelList all forward to that controller and are
 * ignored until onCreateView has created it, which is why initData is called from onCreateView.
 * getComponentId prefers the argument over the constructor value, and resetShareUrl fetches a
 * share URL asynchronously into a field that getShareUrl reads.
 */
package com.ixtalor.qingkcloud.general.basefragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.general.baseactivity.ListPageController;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkShareModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用列表页 Fragment（首页底部导航的列表组件）：可选的频道栏 + 分页列表（见 ListPageController）。
 * The view is built once and kept; initData() runs when it is first built, and there the
 * subclass calls setChannelList or setPageList. Arguments: "compentId" (the component id) and
 * "isHomePageActivity". resetShareUrl asks for the component's share URL
 * ({model: "qkmark", method: "shareUrl", componentId, locationType: "1"}), kept in getShareUrl().
 */
public abstract class BaseListFragement extends BaseFragment {
    /**
     * Set by the two-argument constructor or by resetShareUrl; getComponentId returns it only when
     * the "compentId" argument is missing.
     */
    protected String componentId;
    /** 选中频道时显示频道名，可为 null */
    protected TextView titleView;
    /** 是否可以下拉刷新，在 setPageList/setChannelList 之前设置 */
    protected boolean isNeedRefresh;
    private View root;
    private ListPageController listPage;
    /**
     * Null until the first share reply arrives; a new resetShareUrl does not clear it, so the
     * previous URL is returned while a request is pending.
     */
    private String shareUrl;

    public BaseListFragement() {
    }

    /**
     * Values passed here are not stored in the arguments, so a fragment the system recreates
     * through the no-argument constructor has componentId and titleView null; getComponentId then
     * depends on the "compentId" argument.
     */
    @SuppressLint("ValidFragment")
    public BaseListFragement(String componentId, TextView titleView) {
        this.componentId = componentId;
        this.titleView = titleView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only on the first call; later calls reuse root, which may still be
        // attached to its old container, so it is detached first because Android will not add a
        // view that already has a parent.
        if (root == null) {
            root = inflater.inflate(R.layout.base_list_page, container, false);
            listPage = new ListPageController(getActivity(), root);
            listPage.setTitleView(titleView);
            // Called only after listPage exists, since setPageList and setChannelList return early
            // while it is null.
            initData();
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    /**
     * 加载数据：在此调用 setChannelList 或 setPageList
     */
    public abstract void initData();

    /**
     * 显示列表：先显示 data，再按 params 请求第一页（视图创建之前调用时不处理，创建时会再调 initData）
     */
    public void setPageList(List data, ListParamsBean params) {
        // Before onCreateView this is a no-op and the data is not queued; initData is called again
        // once the view exists.
        if (listPage == null) {
            return;
        }
        // Applied on every call, so a change to isNeedRefresh between calls takes effect the next
        // time a list is set.
        listPage.setRefreshEnabled(isNeedRefresh);
        listPage.setPageList(data, params);
    }

    /**
     * 按 params（model/method…）分页显示首页条目（HomeItemBean：标题和图片，点击打开条目的 pageCode），可下拉刷新
     */
    public void setHomeItemPageList(HashMap<String, String> params, String pageType) {
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_title");
        keyList.add("img_img");
        ListParamsBean paramsBean = new ListParamsBean();
        // The TypeToken keeps the full List<HomeItemBean> generic type, which a plain class
        // literal would erase, so the reply can be parsed into a typed list.
        paramsBean.setmType(new TypeToken<List<HomeItemBean>>() {
        }.getType());
        paramsBean.setModeType("Default");
        paramsBean.setPageType(pageType);
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(HomeItemBean.class);
        // Forces pull-to-refresh on before delegating, overriding whatever the subclass set.
        isNeedRefresh = true;
        // Starts from an empty list; the controller then requests the first page using paramsBean.
        setPageList(new ArrayList(), paramsBean);
    }

    /**
     * 请求频道栏（结果按 key 缓存）并按 params 显示列表
     */
    public void setChannelList(HashMap<String, String> channelParams, Type channelType, String key,
                               ListParamsBean params) {
        if (listPage == null) {
            return;
        }
        listPage.setRefreshEnabled(isNeedRefresh);
        listPage.setChannelList(channelParams, channelType, key, params);
    }

    /**
     * 组件id：参数 "compentId"，没有时取构造时传入的值
     */
    public String getComponentId() {
        Bundle args = getArguments();
        // An empty string argument still wins over the field; only a missing key or a null value
        // falls back.
        if (args != null && args.getString("compentId") != null) {
            return args.getString("compentId");
        }
        return componentId;
    }

    /**
     * 换成 componentId 的分享地址
     */
    public void resetShareUrl(String componentId) {
        // The id is stored even when the fragment is detached, but in that case no URL is fetched.
        this.componentId = componentId;
        if (getActivity() == null) {
            return;
        }
        // The reply is written to shareUrl from the callback, so getShareUrl keeps returning the
        // old value until it arrives.
        new QkmarkShareModel(getActivity(), new QkmarkCallbacks.ShareUrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                shareUrl = url;
                PrintLog.printDebug(TAG, "分享地址:" + url);
            }
        }).getShareUrl(componentId, "1", null);
    }

    /**
     * 当前组件的分享地址（resetShareUrl 之后）
     */
    public String getShareUrl() {
        return shareUrl;
    }
}
