/*
 * Owns the one OkHttpClient that every request goes through and builds the shared form POST.
 * ApiRequest calls buildPostRequest and the client directly; RequestBuilder and RequestCall wrap
 * the same path for callers that want the reply as a String. Replies arrive on OkHttp's threads
 * and reach the main thread through runOnMain. setConnectTimeout swaps the client, so it is
 * fetched through getOkHttpClient at each use.
 */
package com.ixtalor.qingkcloud.general.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.okhttp.callback.OkHttpCallback;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求客户端：包装一个 okhttp3 OkHttpClient（单例）。
 * Every request of the app (ApiRequest and get() below) is an HTTP POST of a UTF-8
 * application/x-www-form-urlencoded body to AppConfig.getApiUrl(ctx), carrying the caller's
 * params plus the common params the caller's map lacks (appid, uid, timestamp, version, token from
 * AppContext). Cookies go through AppContext's PersistentCookieStore. Requests are tagged so
 * cancelTag can drop them; a cancelled request reports nothing.
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    private static final long DEFAULT_TIMEOUT_MS = 10000;

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile OkHttpUtils instance;

    /**
     * Bound to the main looper at construction, so runOnMain reaches the main thread even when the
     * singleton is first created elsewhere.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because setConnectTimeout replaces the client while other threads may be reading
     * it.
     */
    private volatile OkHttpClient client;
    /**
     * Read inside the interceptor on every request, so setDebug takes effect on the next request
     * without rebuilding the client.
     */
    private volatile boolean debug;

    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The log line is written only after proceed returns, so a request that
                        // ends in an exception is never logged here.
                        Response response = chain.proceed(request);
                        if (debug) {
                            PrintLog.printDebug(TAG, request.method() + " " + request.url()
                                    + " tag=" + request.tag() + " -> " + response.code());
                        }
                        return response;
                    }
                });
        // The cookie jar is attached only if AppContext exists when the singleton is created.
        // Otherwise this client, and every client setConnectTimeout derives from it, keeps no
        // cookies.
        AppContext app = AppContext.getInstance();
        if (app != null) {
            builder.cookieJar(app.getMyCookieStore());
        }
        client = builder.build();
    }

    public static OkHttpUtils getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * When on, each request is logged (method, address, tag, HTTP code); params are not, since
     * they carry the password and token.
     */
    public OkHttpUtils setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public OkHttpUtils setConnectTimeout(long timeout, TimeUnit unit) {
        // newBuilder shares the dispatcher and connection pool, so calls already started keep
        // running and cancelTag still finds them.
        client = client.newBuilder().connectTimeout(timeout, unit).build();
        return this;
    }

    /**
     * Cancels every queued or running request whose tag equals tag.
     */
    public void cancelTag(Object tag) {
        // A null tag is ignored, so requests built with a null tag cannot be cancelled this way.
        if (tag == null) {
            return;
        }
        // Tags are matched with equals, so a String tag such as a screen's simple class name
        // matches every request tagged with an equal string.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Builds the POST of params to the API address, adding each common param the map lacks. A
     * null value is sent as "".
     */
    public Request buildPostRequest(Context context, Map<String, String> params, Object tag) {
        // A new map, so the common params are never written into the caller's map.
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        // A key the caller supplies wins even when its value is null, because containsKey is true;
        // e.g. token=null is sent as an empty token, not AppContext.token().
        addIfAbsent(all, "appid", AppContext.appid());
        addIfAbsent(all, "uid", AppContext.uid());
        addIfAbsent(all, "timestamp", AppContext.timestamp());
        addIfAbsent(all, "version", AppContext.version());
        addIfAbsent(all, "token", AppContext.token());
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // A null key, which HashMap allows, is left out of the body.
            if (entry.getKey() != null) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new Request.Builder()
                .url(AppConfig.getApiUrl(context))
                .post(body.build())
                .tag(tag)
                .build();
    }

    private static void addIfAbsent(Map<String, String> map, String key, String value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Runs r on the main thread.
     */
    public void runOnMain(Runnable r) {
        // Always posts, even on the main thread, so r runs after the current message rather than
        // immediately.
        mainHandler.post(r);
    }

    /**
     * A request to the API address: get().params(params).build().execute(callback).
     */
    public static RequestBuilder get() {
        return new RequestBuilder();
    }

    public static class RequestBuilder {
        private Map<String, String> params;

        /**
         * The params to send.
         */
        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Builds the request.
         */
        public RequestCall build() {
            Context context = AppContext.getInstance();
            // Uses the application context for the address and this class's TAG, so
            // cancelTag("OkHttpUtils") drops every request made through get().
            return new RequestCall(getInstance().buildPostRequest(context, params, TAG));
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request; the callback runs on the main thread with the body String (HTTP 200)
         * or the failure. Nothing is reported once the call is cancelled.
         */
        public void execute(final OkHttpCallback callback) {
            // The request was built by build(), so the common params, including timestamp, are
            // those taken at that moment, even if execute runs later.
            final OkHttpUtils utils = getInstance();
            utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Without a callback the outcome is discarded. A cancelled call stays silent
                    // even though OkHttp reports it as a failure.
                    if (call.isCanceled() || callback == null) {
                        return;
                    }
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    final String body;
                    // The status is saved before the body is read, so the main-thread runnable can
                    // act on it after the response is closed.
                    final int code = response.code();
                    try {
                        ResponseBody responseBody = response.body();
                        // The whole body is read on OkHttp's thread even for a non-200 status; a
                        // missing body counts as "".
                        body = responseBody == null ? "" : responseBody.string();
                    } catch (IOException e) {
                        // A read error goes through onFailure, which repeats the cancel and null
                        // checks before calling onError.
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    if (call.isCanceled() || callback == null) {
                        return;
                    }
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 counts as success; e.g. a 500 reaches onError as
                            // IOException("HTTP 500") and its body is dropped.
                            if (code == 200) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code));
                            }
                        }
                    });
                }
            });
        }
    }
}
