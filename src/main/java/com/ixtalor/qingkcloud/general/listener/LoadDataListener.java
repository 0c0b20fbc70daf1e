package com.ixtalor.qingkcloud.general.listener;

import java.util.List;

/**
 * 数据加载结果回调（组件信息等）
 */
public interface LoadDataListener {

    /**
     * @param list 加载到的数据
     * @param flag 请求标识
     */
    void loadDataSuccess(List list, int flag);

    /**
     * @param isEmpty true 表示请求成功但没有数据，false 表示请求失败
     */
    void loadDataError(Boolean isEmpty);
}
