/*
 * Loads qkmark ranking lists in two ways. getRankList pages through "qkmark/rankingList" 20 rows
 * at a time and reports to a QkmarkListCallback held through a weak reference, with status "0" for
 * a list, "-1" for failure and "1" when no rows remain. getHomeRankList asks for page 1 with 10
 * rows and passes the result to the caller's DataCallback. Each path keeps its own ApiRequest,
 * which is rebuilt on reset. detach drops the listener so later responses are ignored.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class QkmarkRankModel {

    /**
     * Shared by every getRankList request. Each callback checks the weak reference again because
     * the listener may have been detached or collected while the request was in flight.
     */
    private RequestCallback<QkmarkRankBean> loadListCallBack = new RequestCallback<QkmarkRankBean>() {
        @Override
        public void loadList(List<QkmarkRankBean> list) {
            if(weakReference ==null || weakReference.get()==null){
                return;
            }
            weakReference.get().onQkmarkListCallback(list,list.size(),"0");
        }

        @Override
        public void systemError(Request request, String errorMsg, Exception e) {
            if(weakReference ==null || weakReference.get()==null){
                return;
            }
            weakReference.get().onQkmarkListCallback(null,0,"-1");
        }

        @Override
        public void retLoad(String ret) {

        }

        @Override
        public void loadString(String body) {

        }
    };
    /**
     * Request used by getRankList, replaced on every reset.
     */
    ApiRequest<QkmarkRankBean> mDataSource;
    /**
     * Request used by getHomeRankList, kept separate so home and full rankings page independently.
     */
    ApiRequest<QkmarkRankBean> mHomeDataSource;

    private Context context;
    /**
     * Null when built with the one-argument constructor, in which case getRankList results are
     * dropped.
     */
    private WeakReference<QkmarkCallbacks.QkmarkListCallback> weakReference;


    public QkmarkRankModel(Context context) {
        this.context = context;
    }

    public QkmarkRankModel(Context context, QkmarkCallbacks.QkmarkListCallback callback) {
        this.context = context;
        this.weakReference =  new WeakReference<>(callback);
    }

    /**
     *
     * @param keyword 搜索关键字
     * @param isReset 是否刷新
     */
    public void getRankList(String tabFlag,String keyword,boolean isReset) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "qkmark/rankingList");
        params.put("method", "getList");
        params.put("step", "20");
        params.put("tabFlag",tabFlag);
        params.put("keyword", keyword);
        Type listType = new TypeToken<List<QkmarkRankBean>>() {}.getType();
        // The key joins model, method and tabFlag, for example "qkmark/rankingListgetList" plus
        // the tab. A non-reset call reuses the existing request, and the params built in this call
        // are not passed to it.
        if (mDataSource == null || isReset) {
            mDataSource = new ApiRequest<>(params.get("model") + params.get("method") + params.get("tabFlag"), false, true, params, context, QkmarkRankBean.class, listType);
        }
        if (isReset) {
            mDataSource.refresh(loadListCallBack);
        } else {
            // Example: 20 rows held of 45 fetches the next page; 45 of 45 reports status "1" with
            // no list instead of sending a request.
            if(mDataSource.getData().size()<mDataSource.getTotalCount()) {
                mDataSource.loadMore(loadListCallBack);
            }else if(weakReference !=null && weakReference.get()!=null) {
                weakReference.get().onQkmarkListCallback(null,0,"1");
            }
        }
    }

    /**
     * Clears and nulls the reference so loadListCallBack and the end-of-list branch stop
     * reporting.
     */
    public void detach(){
        if(weakReference !=null){
            weakReference.clear();
            weakReference = null;
        }
    }

    /**
     *
     * @param isReset 是否刷新
     */
    public void getHomeRankList(String tabFlag,boolean isReset, final DataCallback<QkmarkRankBean> callback) {
        // The page is fixed at "1" and the keyword is empty; reset builds a new request keyed by
        // tab, as in getRankList.
        Map<String, String> params = new HashMap<>();
        params.put("model", "qkmark");
        params.put("method", "rankingList/getList");
        params.put("step", "10");
        params.put("tabFlag",tabFlag);
        params.put("keyword", "");
        params.put("page", "1");
        Type listType = new TypeToken<List<QkmarkRankBean>>() {}.getType();
        if (mHomeDataSource == null || isReset) {
            mHomeDataSource = new ApiRequest<>(params.get("model") + params.get("method") + params.get("tabFlag"), true, false, params, context, QkmarkRankBean.class, listType);
        }
        if (!isReset) {
            mHomeDataSource.loadMore(callback);
        } else {
            mHomeDataSource.refresh(callback);
        }
        // The total count is read right after refresh or loadMore is started.
        callback.setDataSource(mHomeDataSource);
        callback.setTotalCount(mHomeDataSource.getTotalCount());
    }
}
