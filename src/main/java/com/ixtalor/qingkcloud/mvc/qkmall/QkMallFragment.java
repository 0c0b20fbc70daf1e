package com.ixtalor.qingkcloud.mvc.qkmall;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 轻快商城：商品列表（goods/list），按页加载。
 */
public class QkMallFragment extends BaseListFragement {
    /**
     * The instance most recently built; HomePageActivity shows it again instead of building a new one.
     */
    public static QkMallFragment instance;

    public QkMallFragment() {
        // HomePageActivity 只 new 一次，之后用这个实例
        instance = this;
    }

    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "goods");
        params.put("method", "list");
        setHomeItemPageList(params, "goods");
    }
}
