/*
 * Supplies the lottery tab's paged list. newInstance keeps one shared fragment holding the
 * component id and home-page flag. initData describes the lottery list request, its row type and
 * its display keys in a ListParamsBean, and setPageList in BaseListFragement loads and pages it.
 */
package com.ixtalor.qingkcloud.mvc.lottery;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.QkhActivityBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 抽奖列表（首页底部导航 choujiang）：组件 compentId 的条目（lottery/list），按页加载。
 */
public class LotteryListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static LotteryListFragment lotInstance;

    public LotteryListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static LotteryListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (lotInstance == null) {
            lotInstance = new LotteryListFragment();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        lotInstance.setArguments(args);
        return lotInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        // Skips building the request when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "lottery");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        // Rows are parsed as QkhActivityBean, both through this TypeToken and through the clazz
        // set below.
        Type mType = new TypeToken<List<QkhActivityBean>>() {
        }.getType();
        // The keys pair a slot prefix with a field name, as in firstName_activityLotteryTitle.
        // This list is the only one in these fragments that sets all three name slots plus an
        // image.
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_activityLotteryTitle");
        keyList.add("secondName_activityLotteryLabel");
        keyList.add("thirdName_publishTime");
        keyList.add("img_activityLotteryIcon");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("lottery");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(QkhActivityBean.class);
        // Set to true before setPageList, as in the other list fragments that build their own
        // ListParamsBean.
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
