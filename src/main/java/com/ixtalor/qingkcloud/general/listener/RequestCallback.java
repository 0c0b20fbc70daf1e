package com.ixtalor.qingkcloud.general.listener;

/**
 * Same callback as general.callback.RequestCallback, under the name some screens import.
 */
public interface RequestCallback<T> extends com.ixtalor.qingkcloud.general.callback.RequestCallback<T> {
}
