/*
 * Holds the load cycle shared by the home-page list bars. A subclass inflates its views, calls
 * requestItems once, and implements only showItems. Requests go through ApiRequest with a cache
 * named after the request parameters. Results arrive through callBackListener or straight from the
 * cache into onItemsLoaded, which sets visibility before passing the list on. hasItems is the only
 * state kept between loads, and it decides whether a later failure hides the bar.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 首页列表栏的基类：推荐、圆形推荐、入驻栏目和活动推荐、公告、联动、宫格分页、自定义布局
 * 1.requestItems 按参数请求 results.list，先取本地缓存（缓存名为 model+method+componentId）
 * 2.isRequestData 为 true 且有网络时，缓存不为空先显示缓存，再请求网络数据替换；否则只显示缓存
 * 3.取到的列表交给子类的 showItems 显示（空列表时本栏先设为 GONE），由子类回调首页的加载完成
 * 4.请求失败时回调 onLoadError，没有显示过数据的栏设为 GONE
 */
public abstract class IndexItemsBar<T extends HomeItemBean> extends LinearLayout {

    /**
     * Taken from the runtime class, so log lines name the concrete bar subclass.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context ctx;
    protected HomePageCompleteCallback homePageCompeleteBack;//首页加载完成的回调，可为空
    protected Boolean isRequestData;//是否请求新的数据
    /**
     * Stored by requestItems so that refreshData can repeat the same request. It stays null until
     * then.
     */
    private Map<String, String> paramsMap;
    private Class<T> itemClass;
    private Type listType;
    /**
     * Recomputed on every load from whether the last list was non-empty. A failure hides the bar
     * only when this is false, so cached content stays visible after a failed refresh.
     */
    private boolean hasItems = false;//是否显示过数据

    /**
     * One listener serves every request from this bar. Raw string bodies are ignored because only
     * parsed lists are shown.
     */
    private RequestCallback<T> callBackListener = new RequestCallback<T>() {
        @Override
        public void loadList(List<T> list) {
            onItemsLoaded(list);
        }

        @Override
        public void systemError(Request request, String msg, Exception e) {
            PrintLog.printError(TAG, "请求失败：" + msg);
            onLoadFail();
        }

        @Override
        public void retLoad(String ret) {
            PrintLog.printError(TAG, "请求失败：" + ret);
            onLoadFail();
        }

        @Override
        public void loadString(String body) {
        }
    };

    public IndexItemsBar(Context context, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData) {
        super(context);
        this.ctx = context;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.isRequestData = isRequestData;
        setOrientation(VERTICAL);
    }

    /**
     * 请求本栏的列表数据
     */
    protected void requestItems(Map<String, String> paramsMap, Class<T> itemClass, Type listType) {
        this.paramsMap = paramsMap;
        this.itemClass = itemClass;
        this.listType = listType;
        // A null isRequestData counts as false, so only the cache is shown.
        loadItems(isRequestData != null && isRequestData);
    }

    /**
     * 重新请求网络数据，无网络时显示缓存
     */
    public void refreshData() {
        // Before requestItems has run there are no parameters, so there is nothing to reload.
        if (paramsMap != null) {
            loadItems(true);
        }
    }

    private void loadItems(boolean isRequestNet) {
        String componentId = paramsMap.get("componentId");
        // For model "recommend", method "list" and componentId "3", the cache name is
        // "recommendlist3". Without a componentId nothing is appended, so such bars share one
        // cache per model and method.
        String cacheName = paramsMap.get("model") + paramsMap.get("method") + (componentId == null ? "" : componentId);
        ApiRequest<T> mDataSource = new ApiRequest<T>(cacheName, true, true, paramsMap, ctx, itemClass, listType);
        List<T> cacheList = mDataSource.getCacheList();
        // With the network available, the cache is shown only if it is non-empty. An empty cache
        // therefore does not hide the bar or trigger showItems before the network answers. Without
        // the network, or when no request is wanted, the cache is shown even if empty, which hides
        // the bar.
        if (isRequestNet && CommonUtils.isNetOk(ctx)) {
            if (EmptyUtils.isNotEmpty(cacheList)) {
                onItemsLoaded(cacheList);
            }
            mDataSource.refresh(callBackListener);
        } else {
            onItemsLoaded(cacheList);
        }
    }

    private void onItemsLoaded(List<T> list) {
        // A null list becomes an empty list, so subclasses never receive null.
        if (list == null) {
            list = new ArrayList<>();
        }
        hasItems = !list.isEmpty();
        // Visibility is set before showItems. Subclasses therefore only fill views and never
        // decide whether the bar is shown.
        setVisibility(hasItems ? View.VISIBLE : View.GONE);
        showItems(list);
    }

    private void onLoadFail() {
        // A bar that already shows items keeps them when the request fails.
        if (!hasItems) {
            setVisibility(View.GONE);
        }
        if (homePageCompeleteBack != null) {
            homePageCompeleteBack.onLoadError();
        }
    }

    /**
     * 显示列表（不为null，可能为空），并回调首页的加载完成
     */
    protected abstract void showItems(List<T> list);
}
