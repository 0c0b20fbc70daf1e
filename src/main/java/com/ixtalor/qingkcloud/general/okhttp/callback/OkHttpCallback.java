package com.ixtalor.qingkcloud.general.okhttp.callback;

import okhttp3.Call;

/**
 * OkHttpUtils 请求回调，在主线程调用。
 * Anonymous subclasses call methods of their enclosing classes by simple name, so this class
 * declares these two methods only.
 */
public abstract class OkHttpCallback {

    /**
     * The reply body as a String (HTTP 200).
     */
    public abstract void onResponse(Object response);

    /**
     * Network failure or a non-200 reply.
     */
    public abstract void onError(Call call, Exception e);
}
