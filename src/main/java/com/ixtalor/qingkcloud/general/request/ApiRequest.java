/*
 * Runs every backend call through three layers. send builds the tagged form POST through
 * OkHttpUtils and turns the HTTP outcome into a Reply on OkHttp's thread. requestRaw, requestList
 * and loadData(map, DataCallback) parse that reply on the same thread and post the result to the
 * main thread. requestPage wraps requestList with the paging state (data, page, totalCount, round)
 * that refresh and loadMore share; Rows adapters then map list outcomes onto RequestCallback or
 * DataCallback. That state is changed in requestPage and in runnables posted to the main thread,
 * so refresh and loadMore belong on the main thread too.
 */
package com.ixtalor.qingkcloud.general.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.callback.DataCallbackAccess;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.data.CacheUtils;
import com.ixtalor.qingkcloud.general.okhttp.OkHttpUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求：应用访问后台接口的唯一入口（general.api / .data / .network 的 ApiRequest 都继承它）。
 *
 * <h3>Protocol</h3>
 * <ul>
 * <li>Address: AppConfig.getApiUrl(ctx), i.e. the resource R.string.api_url
 * (res/values/config.xml, http://127.0.0.1:18089/api).</li>
 * <li>Request: HTTP POST, body application/x-www-form-urlencoded (UTF-8): the caller's params
 * (always "model" and "method", e.g. common/checkUpdate, qkmark/content + recommendList) plus
 * the common params the caller's map lacks: appid = AppContext.appid(), uid = AppContext.uid(),
 * timestamp = AppContext.timestamp() (yyyyMMddHHmmss), version = AppContext.version(),
 * token = AppContext.token(). A null value is sent as "".</li>
 * <li>Paging: "page" (1-based) and "step" (page size). refresh() sends page=1 and drops the rows
 * held; loadMore() sends the page after the last one received; step is the caller's, else
 * AppContext.PAGE_SIZE (20).</li>
 * <li>Reply: HTTP 200 with JSON
 * <pre>
 *   single: {"code":200,"results":{"ret":"100","msg":"ok","body":{...}}}
 *   list:   {"code":200,"results":{"ret":"100","msg":"ok","list":[...],"totalCount":N}}
 * </pre>
 * ret "100" is success; any other ret carries msg (209 test period over, 900 app stopped,
 * 101 wrong user or password, 404 not found).</li>
 * </ul>
 *
 * <h3>Client side (all callbacks run on the main thread)</h3>
 * <ul>
 * <li>String-style calls: execute, sendRequest, executeRequest, load, loadData(cb), requestString,
 * postRequest(map, cb), loadData(map, cb): the raw reply goes to loadString(json) whatever its
 * ret; callers read ret themselves.</li>
 * <li>List-style calls: loadListData, requestList, refresh, loadMore: results.list is parsed into
 * T and handed to loadList(list) when ret is "100", else retLoad(msg). refresh/loadMore keep the
 * rows (getData()), know the server total (getTotalCount()) and hand loadList every row held,
 * not just the new page. With a DataCallback they also call setDataSource(this) and
 * setTotalCount first, and report failures through loadFail, onFail and onError.</li>
 * <li>loadData(map, DataCallback): results.body parsed into the callback's data class (else the
 * request's class) goes to loadData(T) and onSuccess(T); a reply with a list and no body goes to
 * loadList.</li>
 * <li>A network failure, a non-200 reply, or an unreadable reply on a parsing call goes to
 * systemError(request, msg, e) with e never null.</li>
 * </ul>
 *
 * <h3>Cache</h3>
 * The first constructor argument (or the third of the four-argument one) is the cache key; the
 * store is CacheUtils, shared with the screens that call CacheUtils directly. The 7-argument
 * constructor's two flags are: write (a list-style reply's list is saved under the key; for
 * paged calls only page 1; setCacheEnabled changes it) and read (getCacheList and getCacheData
 * return the stored value; null when off). String-style replies are never saved: callers save
 * what they need (saveCache, CacheUtils.put).
 *
 * Requests are tagged with the simple class name of the context, so
 * OkHttpUtils.getInstance().cancelTag(getClass().getSimpleName()) in a screen's onDestroy drops its
 * pending requests; a cancelled request reports nothing.
 */
public class ApiRequest<T> {
    private static final String TAG = "ApiRequest";
    /**
     * Compared as text, so a ret sent as the JSON number 100 or as the string "100" both mean
     * success.
     */
    private static final String RET_OK = "100";
    /**
     * The code DataCallback failures get when there is no numeric server ret: network errors,
     * unreadable replies and non-numeric rets.
     */
    private static final int NETWORK_ERROR = -1;
    /**
     * Static and bound to the main looper, so every callback runs on the main thread whichever
     * thread started the request.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();
    private final Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's map show up in later
     * requests; paged calls copy it before adding page and step.
     */
    private final Map<String, String> params;
    private final String cacheKey;
    /**
     * Not final: setCacheEnabled can switch writing on or off, and requestList reads it when a
     * reply arrives, not when the request is sent.
     */
    private boolean cacheEnabled;
    private final boolean readCache;
    private final Class<T> clazz;
    private final Type type;

    /**
     * Grows with each non-empty page, and refresh clears it in place, so a list obtained from
     * getData sees the clearing.
     */
    private final List<T> data = new ArrayList<>();
    /**
     * The last page received (0 before any).
     */
    private int page = 0;
    /**
     * Taken from results.totalCount, or the number of rows held when the reply has none.
     */
    private int totalCount = 0;
    /**
     * Bumped by every refresh; a page reply from an earlier round is dropped.
     */
    private int round = 0;

    public ApiRequest(Map<String, String> params, Context context) {
        // No cache key and no row class: list calls still work, but rows are parsed into a raw
        // List, where Gson yields its own map objects instead of beans.
        this(null, false, false, params, context, null, null);
    }

    public ApiRequest(Context context) {
        this(null, false, false, null, context, null, null);
    }

    /**
     * @param cacheKey 缓存的 key
     * @param isCache  list-style replies are saved under cacheKey
     * @param isReadCache getCacheList/getCacheData read the value under cacheKey
     * @param clazz    the row / body class
     * @param type     the list type (e.g. List&lt;Bean&gt;); another type falls back to List&lt;clazz&gt;
     */
    public ApiRequest(String cacheKey, boolean isCache, boolean isReadCache, Map<String, String> params,
                      Context context, Class<T> clazz, Type type) {
        this.cacheKey = cacheKey;
        this.cacheEnabled = isCache;
        this.readCache = isReadCache;
        // A null map becomes an empty one, so such requests carry only the common params.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.context = context;
        this.clazz = clazz;
        this.type = type;
    }

    /**
     * A string-style request whose cache key is only for getCacheData/saveCache.
     */
    public ApiRequest(Map<String, String> params, Context context, String cacheKey, boolean isReadCache) {
        // Cache writing is off, so list replies are never saved here; only saveCache writes under
        // the key.
        this(cacheKey, false, isReadCache, params, context, null, null);
    }

    // ------------------------------------------------------------------ string-style calls

    public void execute(RequestCallback<T> callback) {
        // These six entry points are identical: each sends the constructor's params and hands the
        // raw reply to loadString.
        requestRaw(params, callback);
    }

    public void sendRequest(RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    public void executeRequest(RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    public void load(RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    public void loadData(RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    public void requestString(RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    /**
     * Sends the given params (not the constructor's).
     */
    public void postRequest(Map<String, String> params, RequestCallback<T> callback) {
        // Sends the given map in place of the constructor's, which is left as it was.
        requestRaw(params, callback);
    }

    /**
     * Sends the given params (not the constructor's).
     */
    public void loadData(Map<String, String> params, RequestCallback<T> callback) {
        requestRaw(params, callback);
    }

    // ------------------------------------------------------------------ parsed calls

    /**
     * Sends the given params and parses results.body (see the class comment).
     */
    public void loadData(Map<String, String> params, final DataCallback<T> callback) {
        // A data class taken from the callback overrides the request's clazz, so one request
        // object can fill different beans.
        Class<T> dataClass = DataCallbackAccess.dataClassOf(callback);
        final Class<T> beanClass = dataClass != null ? dataClass : clazz;
        send(params, new Reply() {
            @Override
            void onReply(Request request, String json) {
                final String ret;
                final String msg;
                final T bean;
                final List<T> list;
                try {
                    // Parsing runs on OkHttp's thread; only the finished final locals cross to the
                    // main thread.
                    JsonObject results = results(json);
                    ret = string(results, "ret");
                    msg = string(results, "msg");
                    JsonElement body = results.get("body");
                    if (!RET_OK.equals(ret)) {
                        bean = null;
                        list = null;
                    } else if (body != null && !body.isJsonNull()) {
                        // A class is tried first, then a non-collection type. A collection type or
                        // no type leaves bean null, and the reply is then reported as 返回数据为空 even
                        // though body was present.
                        bean = beanClass != null ? gson.fromJson(body, beanClass)
                                : type != null && !isCollectionType(type) ? gson.<T>fromJson(body, type) : null;
                        list = null;
                    } else {
                        bean = null;
                        // With no body the list is tried; a missing or non-array list gives null,
                        // so a successful reply with neither is reported as empty data.
                        list = parseList(results.get("list"));
                    }
                } catch (final RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            fail(callback, NETWORK_ERROR, "返回数据解析失败:" + e.getMessage());
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (!RET_OK.equals(ret)) {
                            // ret becomes the int code: "209" gives 209, while a missing or
                            // non-numeric ret gives -1.
                            fail(callback, toCode(ret), msg);
                        } else if (bean != null) {
                            // Both success hooks get the same bean, loadData first; a subclass
                            // that overrides both sees it twice.
                            callback.loadData(bean);
                            callback.onSuccess(bean);
                        } else if (list != null) {
                            callback.loadList(list);
                        } else {
                            fail(callback, toCode(ret), "返回数据为空");
                        }
                    }
                });
            }

            @Override
            void onFailure(Request request, final String msg, Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures and non-200 replies reach a DataCallback only as -1
                        // with the message; the exception is not passed on.
                        fail(callback, NETWORK_ERROR, msg);
                    }
                });
            }
        });
    }

    public void loadListData(RequestCallback<T> callback) {
        // Unpaged: the constructor's params go unchanged, a successful list may be cached, and
        // getData, page and totalCount are not touched.
        requestList(params, true, new RequestCallbackRows(callback));
    }

    public void requestList(RequestCallback<T> callback) {
        requestList(params, true, new RequestCallbackRows(callback));
    }

    public void refresh(RequestCallback<T> callback) {
        // refresh resets paging and asks for page 1; loadMore asks for the page after the last one
        // that returned rows.
        requestPage(true, new RequestCallbackRows(callback));
    }

    public void refresh(DataCallback<T> callback) {
        requestPage(true, new DataCallbackRows(callback));
    }

    public void loadMore(RequestCallback<T> callback) {
        requestPage(false, new RequestCallbackRows(callback));
    }

    public void loadMore(DataCallback<T> callback) {
        requestPage(false, new DataCallbackRows(callback));
    }

    /**
     * Every row received since the last refresh (the live list).
     */
    public List<T> getData() {
        // Callbacks receive copies, but changes made through this returned list alter what later
        // pages are appended to.
        return data;
    }

    /**
     * The server's totalCount from the last page reply (0 before any).
     */
    public int getTotalCount() {
        return totalCount;
    }

    // ------------------------------------------------------------------ cache

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * The string stored under the cache key, read fresh each time; null when reading is off, there
     * is no key or nothing is stored.
     */
    public String getCacheData() {
        // Only readCache gates reading; cacheEnabled has no effect here.
        if (!readCache || cacheKey == null) {
            return null;
        }
        return CacheUtils.get(context, cacheKey);
    }

    /**
     * Replaces the string stored under the cache key ("" empties it).
     */
    public void saveCache(String value) {
        // Writes even when readCache and cacheEnabled are off; only a missing key makes it a
        // no-op.
        if (cacheKey != null) {
            CacheUtils.put(context, cacheKey, value);
        }
    }

    /**
     * The list stored under the cache key, parsed with the list type; null when reading is off,
     * nothing is stored or it cannot be parsed.
     */
    public List<T> getCacheList() {
        // An empty stored string counts as nothing stored, which is how saveCache("") clears the
        // list.
        String json = getCacheData();
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // The stored text is the raw results.list array written by requestList, so it is
            // parsed with the same listType as a live reply; a stored non-array gives null.
            return parseList(new JsonParser().parse(json));
        } catch (RuntimeException e) {
            PrintLog.printError(TAG, "cached list for " + cacheKey + " unreadable: " + e);
            return null;
        }
    }

    // ------------------------------------------------------------------ internals

    /**
     * Receives a list-style outcome on the main thread.
     */
    private abstract class Rows {
        /**
         * @param serverTotal results.totalCount, or -1 when the reply has none
         */
        abstract void onRows(List<T> rows, int serverTotal);

        abstract void onRet(String ret, String msg);

        abstract void onFailure(Request request, String msg, Exception e);
    }

    private class RequestCallbackRows extends Rows {
        private final RequestCallback<T> callback;

        RequestCallbackRows(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        void onRows(List<T> rows, int serverTotal) {
            if (callback != null) {
                // For paged calls these are all the rows held so far, not only the new page.
                callback.loadList(rows);
            }
        }

        @Override
        void onRet(String ret, String msg) {
            if (callback != null) {
                // retLoad gets the server's msg, or the ret text when msg is null or empty; e.g.
                // ret "900" with msg "" gives "900".
                callback.retLoad(msg == null || msg.length() == 0 ? ret : msg);
            }
        }

        @Override
        void onFailure(Request request, String msg, Exception e) {
            if (callback != null) {
                callback.systemError(request, msg, e);
            }
        }
    }

    private class DataCallbackRows extends Rows {
        private final DataCallback<T> callback;

        DataCallbackRows(DataCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        void onRows(List<T> rows, int serverTotal) {
            if (callback != null) {
                // setDataSource and setTotalCount run before loadList, so the callback can read
                // the request and the total while handling the rows; requestPage has just updated
                // the totalCount field.
                callback.setDataSource(ApiRequest.this);
                callback.setTotalCount(totalCount);
                callback.loadList(rows);
            }
        }

        @Override
        void onRet(String ret, String msg) {
            // The server's ret becomes the failure code, e.g. "101" gives 101 with the server's
            // msg.
            fail(callback, toCode(ret), msg);
        }

        @Override
        void onFailure(Request request, String msg, Exception e) {
            fail(callback, NETWORK_ERROR, msg);
        }
    }

    /**
     * Receives the raw outcome on OkHttp's thread.
     */
    private abstract static class Reply {
        abstract void onReply(Request request, String json);

        abstract void onFailure(Request request, String msg, Exception e);
    }

    private void requestRaw(Map<String, String> callParams, final RequestCallback<T> callback) {
        send(callParams, new Reply() {
            @Override
            void onReply(Request request, final String json) {
                // Without a callback the request is still sent, but nothing is posted when it
                // returns.
                if (callback == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // loadString receives the whole reply text whatever its ret; nothing is
                        // parsed or cached.
                        callback.loadString(json);
                    }
                });
            }

            @Override
            void onFailure(final Request request, final String msg, final Exception e) {
                if (callback == null) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.systemError(request, msg, e);
                    }
                });
            }
        });
    }

    private void requestPage(boolean isRefresh, final Rows rows) {
        if (isRefresh) {
            // Bumping round before clearing marks every reply still in flight as stale, and their
            // runnables compare myRound and drop themselves.
            round++;
            data.clear();
            page = 0;
            totalCount = 0;
        }
        final int myRound = round;
        // page counts the last page that returned rows: after a refresh this is 1, and once pages
        // 1 to 3 have returned rows, loadMore asks for 4.
        final int nextPage = page + 1;
        // Paging keys go into a copy, so the constructor's map never gains page or step.
        Map<String, String> pageParams = new HashMap<>(params);
        pageParams.put("page", String.valueOf(nextPage));
        String step = pageParams.get("step");
        // An absent or empty step gets AppContext.PAGE_SIZE; a step the caller gave is sent as it
        // is.
        if (step == null || step.length() == 0) {
            pageParams.put("step", String.valueOf(AppContext.PAGE_SIZE));
        }
        // Only a request for page 1 may write the cache, so later pages never overwrite the cached
        // first page.
        requestList(pageParams, nextPage == 1, new Rows() {
            @Override
            void onRows(List<T> newRows, int serverTotal) {
                if (myRound != round) {
                    return;
                }
                // An empty page leaves page unchanged, so the next loadMore asks for the same page
                // again instead of moving past the end.
                if (!newRows.isEmpty()) {
                    data.addAll(newRows);
                    page = nextPage;
                }
                // With no server total, the count is the number of rows held; e.g. two pages of 20
                // give 40.
                totalCount = serverTotal >= 0 ? serverTotal : data.size();
                // A copy of every row held is passed on, so the callback cannot change data
                // through it.
                rows.onRows(new ArrayList<>(data), totalCount);
            }

            @Override
            void onRet(String ret, String msg) {
                // Errors from a superseded round are dropped too, so a stale failure never reaches
                // the callback after a refresh.
                if (myRound == round) {
                    rows.onRet(ret, msg);
                }
            }

            @Override
            void onFailure(Request request, String msg, Exception e) {
                if (myRound == round) {
                    rows.onFailure(request, msg, e);
                }
            }
        });
    }

    /**
     * Sends callParams, parses results.list on OkHttp's thread, and reports to rows on the main
     * thread.
     *
     * @param saveToCache whether a successful list may be written under the cache key
     */
    private void requestList(Map<String, String> callParams, final boolean saveToCache, final Rows rows) {
        send(callParams, new Reply() {
            @Override
            void onReply(final Request request, String json) {
                final JsonObject results;
                final List<T> list;
                try {
                    results = results(json);
                    final String ret = string(results, "ret");
                    // A non-100 ret stops here: msg is read and posted, and nothing is parsed or
                    // cached.
                    if (!RET_OK.equals(ret)) {
                        final String msg = string(results, "msg");
                        post(new Runnable() {
                            @Override
                            public void run() {
                                rows.onRet(ret, msg);
                            }
                        });
                        return;
                    }
                    JsonElement listJson = results.get("list");
                    List<T> parsed = parseList(listJson);
                    // A missing or non-array list counts as zero rows, so a successful reply with
                    // no list still reports an empty list.
                    list = parsed != null ? parsed : new ArrayList<T>();
                    // The list is written as raw JSON text, and only when the call allows it,
                    // writing is enabled and a key exists; a non-array list is never cached.
                    if (saveToCache && cacheEnabled && cacheKey != null && listJson != null && listJson.isJsonArray()) {
                        CacheUtils.put(context, cacheKey, listJson.toString());
                    }
                } catch (final RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            rows.onFailure(request, "返回数据解析失败", e);
                        }
                    });
                    return;
                }
                JsonElement total = results.get("totalCount");
                // totalCount is read as text and parsed: 57 or "57" give 57, while 57.0, an object
                // or a missing field give -1, which requestPage replaces with the number of rows
                // held.
                final int serverTotal = total != null && total.isJsonPrimitive() ? toInt(total.getAsString(), -1) : -1;
                post(new Runnable() {
                    @Override
                    public void run() {
                        rows.onRows(list, serverTotal);
                    }
                });
            }

            @Override
            void onFailure(final Request request, final String msg, final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        rows.onFailure(request, msg, e);
                    }
                });
            }
        });
    }

    /**
     * POSTs callParams through OkHttpUtils' client; reply runs on OkHttp's thread. A cancelled
     * call reports nothing.
     */
    private void send(Map<String, String> callParams, final Reply reply) {
        // Without a context, the application context supplies the address and the tag is
        // "ApiRequest", so cancelling a screen's tag does not drop these requests.
        Context ctx = context != null ? context : AppContext.getInstance();
        // Every request from one screen class shares this tag, so cancelling it also drops the
        // requests of other instances of that screen.
        Object tag = context != null ? context.getClass().getSimpleName() : TAG;
        final Request request = OkHttpUtils.getInstance().buildPostRequest(ctx, callParams, tag);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call is silent: reply is never told, so no callback runs.
                if (call.isCanceled()) {
                    return;
                }
                PrintLog.printError(TAG, "request failed: " + e);
                reply.onFailure(request, "网络请求失败:" + e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json;
                try {
                    // Any status other than 200 becomes a failure before the body is read, e.g. a
                    // 500 is reported as 网络请求失败:HTTP 500.
                    if (response.code() != 200) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    json = body == null ? "" : body.string();
                } catch (IOException e) {
                    // The failure path checks cancellation again, so a call cancelled during the
                    // read also stays silent.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                // Checked again after the read, since cancelTag may have run in the meantime.
                if (!call.isCanceled()) {
                    reply.onReply(request, json);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Failure of a DataCallback call: each subclass overrides one of the three.
     */
    private static <D> void fail(DataCallback<D> callback, int code, String msg) {
        if (callback == null) {
            return;
        }
        // All three hooks are called in this order with the same code and message.
        callback.loadFail(code, msg);
        callback.onFail(code, msg);
        callback.onError(code, msg);
    }

    /**
     * The "results" object of a reply; throws when the reply is not JSON or has none.
     */
    private static JsonObject results(String json) {
        // Malformed JSON throws here. An empty body, a root that is not an object, or a results
        // that is not an object throws IllegalStateException below.
        JsonElement root = new JsonParser().parse(json);
        JsonElement results = root.isJsonObject() ? root.getAsJsonObject().get("results") : null;
        if (results == null || !results.isJsonObject()) {
            throw new IllegalStateException("reply without results");
        }
        return results.getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // A primitive gives its text, so ret 100 and "100" read alike; an object or array gives
        // its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A JSON array parsed with the list type; null when json is not an array.
     */
    private List<T> parseList(JsonElement json) {
        if (json == null || !json.isJsonArray()) {
            return null;
        }
        // Rows come back as beans only when a collection type or clazz was given.
        return gson.fromJson(json, listType());
    }

    /**
     * The given type when it is a collection type, else List&lt;clazz&gt;, else a plain List.
     */
    private Type listType() {
        // E.g. type List<Bean> is used as it is, type Bean with clazz Bean gives List<Bean>, and
        // neither gives a raw List.
        if (type != null && isCollectionType(type)) {
            return type;
        }
        if (clazz != null) {
            return TypeToken.getParameterized(List.class, clazz).getType();
        }
        return List.class;
    }

    private static boolean isCollectionType(Type type) {
        // A parameterized type is judged by its raw class, so List<Bean> and ArrayList<Bean>
        // count; array types and type variables do not.
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && Collection.class.isAssignableFrom((Class<?>) raw);
    }

    private static int toCode(String ret) {
        return toInt(ret, NETWORK_ERROR);
    }

    private static int toInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trims first, so " 209 " gives 209; text outside the int range also falls back.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
