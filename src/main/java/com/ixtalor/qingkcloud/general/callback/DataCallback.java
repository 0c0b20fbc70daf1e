/*
 * Base class for ApiRequest results whose hooks are all no-ops except loadList, so a subclass must
 * handle the list path and may ignore the rest. Besides the hooks it holds three values that
 * ApiRequest fills in: the class to parse into, the request that delivered rows, and the server
 * total.
 */
package com.ixtalor.qingkcloud.general.callback;

import com.ixtalor.qingkcloud.general.request.ApiRequest;

import java.util.List;

/**
 * 数据回调，由 ApiRequest 在主线程调用；子类只重写需要的方法。
 * <ul>
 * <li>ApiRequest.loadData(Map, DataCallback): results.body parsed into the data class (set by
 * setDataClass/setClazz, else the request's class) goes to loadData(T) and then onSuccess(T).</li>
 * <li>ApiRequest.refresh/loadMore(DataCallback): setDataSource and setTotalCount are called
 * with the request and the server total, then loadList gets every row held.</li>
 * <li>Any failure (network, non-200, ret other than "100", no data) calls loadFail, onFail and
 * onError in turn with the ret as code (-1 for a network failure) and a message.</li>
 * </ul>
 * Anonymous subclasses call methods of their enclosing classes by simple name, so this class
 * declares no public or protected member beyond those listed above; its state is package-private
 * and read by ApiRequest through DataCallbackAccess.
 */
public abstract class DataCallback<T> {

    /**
     * Null until setDataClass or setClazz is called; ApiRequest then falls back to the request's
     * class.
     */
    Class<T> dataClass;
    private ApiRequest<T> dataSource;
    private int totalCount;

    /**
     * The only abstract hook, so every subclass must supply it even if it only uses loadData or
     * onSuccess.
     */
    public abstract void loadList(List<T> list);

    public void loadData(T data) {
    }

    public void loadFail(int code, String msg) {
    }

    public void onSuccess(T data) {
    }

    public void onFail(int code, String msg) {
    }

    public void onError(int code, String msg) {
    }

    /**
     * The class results.body is parsed into.
     */
    public DataCallback<T> setDataClass(Class<T> clazz) {
        // Returns this so it can be chained on the anonymous class expression, e.g. new
        // DataCallback<Foo>() {...}.setDataClass(Foo.class).
        this.dataClass = clazz;
        return this;
    }

    /**
     * Same as setDataClass.
     */
    public DataCallback<T> setClazz(Class<T> clazz) {
        return setDataClass(clazz);
    }

    public void setDataSource(ApiRequest<T> dataSource) {
        // Called again on each refresh or loadMore, so it always names the latest request.
        this.dataSource = dataSource;
    }

    /**
     * The request that delivered (or will deliver) the rows; its getTotalCount() is the live
     * server total.
     */
    public ApiRequest<T> getDataSource() {
        return dataSource;
    }

    /**
     * The server total at the time it was handed over.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
