package com.ixtalor.qingkcloud.mvc.qkmall;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        Type mType = new TypeToken<List<HomeItemBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_title");
        keyList.add("img_img");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("goods");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(HomeItemBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
