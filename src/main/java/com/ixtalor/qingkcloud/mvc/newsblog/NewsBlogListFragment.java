/*
 * Supplies the news list tab. newInstance keeps one shared fragment with the component id and
 * home-page flag, and initData describes the news list request in a ListParamsBean for
 * setPageList. onKeyDown turns the back key into a switch to the first home tab when the fragment
 * sits in HomePageActivity.
 */
package com.ixtalor.qingkcloud.mvc.newsblog;

import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.NewsBlogBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻资讯列表（首页底部导航 xinwenzixun / zixuntuijian）：组件 compentId 的条目（news/list），按页加载。
 */
public class NewsBlogListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static NewsBlogListFragment newsInstance;

    public NewsBlogListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static NewsBlogListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (newsInstance == null) {
            newsInstance = new NewsBlogListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        newsInstance.setArguments(args);
        return newsInstance;
    }

    /**
     * 请求第一页；视图创建时调用，HomePageActivity 切回本页时也调用
     */
    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "news");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        Type mType = new TypeToken<List<NewsBlogBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        // Keys pair a slot prefix with a NewsBlogBean field: newsTitle for the first line,
        // componentName for the third, and icon for the image; no secondName key is given.
        keyList.add("firstName_newsTitle");
        keyList.add("thirdName_componentName");
        keyList.add("img_icon");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        // pageType here is newsDetail, not the model name news, unlike the other list fragments
        // that set one.
        paramsBean.setPageType("newsDetail");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(NewsBlogBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }

    /**
     * 返回键：回到首页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home tab only inside HomePageActivity; in any other host, or for any
        // other key, the base class decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() instanceof HomePageActivity) {
            ((HomePageActivity) getActivity()).switchIndexShouYe();
            // Returning true reports the back key as handled by this fragment.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
