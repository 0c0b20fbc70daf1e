/*
 * Adds no behaviour of its own: the constructor hands params and context straight to the
 * general.request parent, so both class names build the same request.
 */
package com.ixtalor.qingkcloud.general.api;

import android.content.Context;

import java.util.Map;

/**
 * The request client under the name NewsBlogDetailActivity imports; everything is in
 * general.request.ApiRequest.
 */
public class ApiRequest<T> extends com.ixtalor.qingkcloud.general.request.ApiRequest<T> {

    public ApiRequest(Map<String, String> params, Context context) {
        super(params, context);
    }
}
