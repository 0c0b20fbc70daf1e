package com.ixtalor.qingkcloud.general.data;

/**
 * Same callback as general.callback.RequestCallback, under the name IndexFragment imports.
 */
public interface RequestCallback<T> extends com.ixtalor.qingkcloud.general.callback.RequestCallback<T> {
}
