package com.ixtalor.qingkcloud.general.callback;

import java.util.List;

import okhttp3.Request;

/**
 * 接口请求回调，由 ApiRequest 在主线程调用。
 * String-style calls hand the raw reply to loadString whatever its ret; list-style calls parse
 * results.list into loadList when ret is "100" and call retLoad(msg) otherwise. A network
 * failure or a non-200 reply goes to systemError.
 */
public interface RequestCallback<T> {

    /**
     * results.list parsed into T (list-style calls, ret "100").
     */
    void loadList(List<T> list);

    /**
     * Network failure, non-200 reply or unreadable list reply. e is never null.
     */
    void systemError(Request request, String msg, Exception e);

    /**
     * A list-style reply whose ret is not "100": its msg (the ret when msg is empty).
     */
    void retLoad(String ret);

    /**
     * The raw reply JSON (string-style calls).
     */
    void loadString(String body);
}
