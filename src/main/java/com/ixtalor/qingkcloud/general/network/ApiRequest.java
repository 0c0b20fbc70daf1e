/*
 * Exposes the general request client from a second package. Each constructor forwards its
 * arguments unchanged, so caching, paging, callbacks and tagging behave exactly as in the parent
 * class.
 */
package com.ixtalor.qingkcloud.general.network;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The request client under the name the login and qingkhao screens import; everything is in
 * general.request.ApiRequest.
 */
public class ApiRequest<T> extends com.ixtalor.qingkcloud.general.request.ApiRequest<T> {

    public ApiRequest(Map<String, String> params, Context context) {
        super(params, context);
    }

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(String cacheKey, boolean isCache, boolean isReadCache, Map<String, String> params,
                      Context context, Class<T> clazz, Type type) {
        super(cacheKey, isCache, isReadCache, params, context, clazz, type);
    }
}
