/*
 * Fetches the component records for one component id and reports the outcome to the
 * LoadDataListener given at construction. getCompenInfo builds the request parameters and starts
 * ApiRequest's list request. The anonymous RequestCallback then turns each kind of response into
 * exactly one listener call. The method returns nothing, so callers learn the result only through
 * the listener.
 */
package com.ixtalor.qingkcloud.mvc.circle.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.CompenInfo;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.LoadDataListener;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 组件信息：按组件 id 取组件名称和页面地址（component/list，componentId）。
 * 结果交给 LoadDataListener：有数据 loadDataSuccess(List&lt;CompenInfo&gt;, FLAG_COMPEN_INFO)，
 * 没有数据 loadDataError(true)，请求失败 loadDataError(false)。
 */
public class ComponentModel {

    private static final String TAG = "ComponentModel";
    /**
     * loadDataSuccess 的 flag：组件信息
     */
    public static final int FLAG_COMPEN_INFO = 1;

    private Context context;
    private LoadDataListener listener;

    public ComponentModel(Context context, LoadDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 获取组件信息
     *
     * @param componentId 组件 id
     */
    public void getCompenInfo(String componentId) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "component");
        params.put("method", "list");
        params.put("componentId", componentId);
        // The TypeToken carries the generic List<CompenInfo> type, which a class literal cannot
        // express because of type erasure. The leading null and false arguments are passed exactly
        // as written.
        ApiRequest<CompenInfo> request = new ApiRequest<>(null, false, false, params, context, CompenInfo.class,
                new TypeToken<List<CompenInfo>>() {}.getType());
        request.requestList(new RequestCallback<CompenInfo>() {
            @Override
            public void loadList(List<CompenInfo> list) {
                // With a null listener the result is dropped quietly, though the request itself
                // still runs.
                if (listener == null) {
                    return;
                }
                // An empty or null list is reported as loadDataError(true). Failures pass false,
                // so the listener can tell "no data" apart from an error.
                if (list == null || list.isEmpty()) {
                    listener.loadDataError(true);
                } else {
                    listener.loadDataSuccess(list, FLAG_COMPEN_INFO);
                }
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printError(TAG, "getCompenInfo systemError: " + msg);
                if (listener != null) {
                    listener.loadDataError(false);
                }
            }

            // A retLoad response is treated as a failure, exactly like systemError.
            @Override
            public void retLoad(String ret) {
                PrintLog.printError(TAG, "getCompenInfo retLoad: " + ret);
                if (listener != null) {
                    listener.loadDataError(false);
                }
            }

            // Raw string bodies are ignored, so nothing reaches the listener through this path.
            @Override
            public void loadString(String body) {
            }
        });
    }
}
