package com.ixtalor.qingkcloud.mvc.integration;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聚合列表（首页底部导航 juhe）：组件 compentId 的条目（integration/list），按页加载。
 */
public class IntegrtionListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static IntegrtionListFragment inteInstance;

    public IntegrtionListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static IntegrtionListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (inteInstance == null) {
            inteInstance = new IntegrtionListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        inteInstance.setArguments(args);
        return inteInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "integration");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        Type mType = new TypeToken<List<HomeItemBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_title");
        keyList.add("img_img");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("integration");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(HomeItemBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
