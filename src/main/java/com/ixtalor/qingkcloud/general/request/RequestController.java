/*
 * Sends a parameter map through a fresh ApiRequest built with the stored context, and hands the
 * caller's callback to its execute method.
 */
package com.ixtalor.qingkcloud.general.request;

import android.content.Context;

import com.ixtalor.qingkcloud.general.callback.RequestCallback;

import java.util.Map;

/**
 * 简单请求入口：把 params 发给接口，原始返回交给 callback.loadString，失败交给 systemError
 * (a string-style ApiRequest call, see ApiRequest).
 */
public class RequestController<T> {
    private final Context context;

    public RequestController(Context context) {
        this.context = context;
    }

    public void request(Map<String, String> params, RequestCallback<T> callback) {
        // A new ApiRequest is made for each call, so no request object is reused between calls.
        new ApiRequest<T>(params, context).execute(callback);
    }
}
