/*
 * Requests the navigation bar list ("navigationbar"/"list") through one ApiRequest that is created
 * on first use with caching off and then reused. isReset chooses between refresh and loadMore on
 * that request. The caller's DataCallback is then given the request and its total count.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.HorizNavigationBean;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.callback.DataCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationModel {

    private Context context;
    /**
     * Created once and kept, so loadMore continues from the same request's state across calls.
     */
    public ApiRequest<HorizNavigationBean> mDataSource;

    public NavigationModel(Context context) {
        this.context = context;
    }

    public void requestNavigationList(boolean isReset, final DataCallback<HorizNavigationBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "navigationbar");
        params.put("method", "list");
        Type listType = new TypeToken<List<HorizNavigationBean>>() {
        }.getType();
        if (mDataSource == null) {
            mDataSource = new ApiRequest<>(params.get("model") + params.get("method"), true, false, params, context, HorizNavigationBean.class, listType);
            mDataSource.setCacheEnabled(false);
        }
        if (!isReset) {
            mDataSource.loadMore(callback);
        } else {
            mDataSource.refresh(callback);
        }
        // The total count is read right after refresh or loadMore is started, at the time of the
        // call.
        callback.setDataSource(mDataSource);
        callback.setTotalCount(mDataSource.getTotalCount());
    }
}
