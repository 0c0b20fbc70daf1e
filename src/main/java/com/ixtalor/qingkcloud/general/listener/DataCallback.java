package com.ixtalor.qingkcloud.general.listener;

/**
 * Same callback as general.callback.DataCallback, under the name VideoListAdapter imports; it can
 * be passed wherever a general.callback.DataCallback is taken.
 */
public abstract class DataCallback<T> extends com.ixtalor.qingkcloud.general.callback.DataCallback<T> {
}
