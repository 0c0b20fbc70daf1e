package com.ixtalor.qingkcloud.mvc.homepage.fragment;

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
 * 主站圈子（首页底部导航 zhuzhancircle）：主站的圈子条目列表（circle/list），按页加载。
 */
public class ZhuZhanCommunityFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static ZhuZhanCommunityFragment inStance;

    public ZhuZhanCommunityFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static ZhuZhanCommunityFragment newInstance(boolean isHomePageActivity) {
        if (inStance == null) {
            inStance = new ZhuZhanCommunityFragment();
        }
        Bundle args = new Bundle();
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        inStance.setArguments(args);
        return inStance;
    }

    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "circle");
        params.put("method", "list");
        Type mType = new TypeToken<List<HomeItemBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_title");
        keyList.add("img_img");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("circle");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(HomeItemBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
