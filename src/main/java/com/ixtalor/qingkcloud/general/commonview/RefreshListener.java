/*
 * One callback that the caller runs to load its content again.
 */
package com.ixtalor.qingkcloud.general.commonview;

/**
 * 网络错误页点击重试回调（NetErrorLayout）
 */
public interface RefreshListener {

    void refresh();
}
