/*
 * Supplies the recommended goods list. Each constructed instance records itself in instance, and
 * initData asks for goods/recommendList through setHomeItemPageList, with no component id.
 */
package com.ixtalor.qingkcloud.mvc.mainstation.goods;

import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.util.HashMap;

/**
 * 商城（首页底部导航 zhuzhanshangpin）：推荐商品列表（goods/recommendList），按页加载。
 */
public class RecomGoodsFragment extends BaseListFragement {
    /**
     * The instance most recently built; HomePageActivity shows it again instead of building a new one.
     */
    public static RecomGoodsFragment instance;

    /**
     * Any later construction, including one Android makes when restoring fragments, replaces the
     * stored reference.
     */
    public RecomGoodsFragment() {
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
        params.put("method", "recommendList");
        setHomeItemPageList(params, "goods");
    }
}
