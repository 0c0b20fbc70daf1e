/*
 * Supplies the live video tab's paged list. newInstance keeps one shared fragment holding the
 * component id and the home-page flag. initData describes the liveVideo list request in a
 * ListParamsBean and passes it to setPageList in BaseListFragement, which runs the loading and
 * builds the rows.
 */
package com.ixtalor.qingkcloud.mvc.livevideo;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.LiveProgramBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播列表（首页底部导航 zhibotui / duoluzhi）：组件 compentId 的条目（liveVideo/list），按页加载。
 */
public class LiveVideoListFragement extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static LiveVideoListFragement liveInstance;

    public LiveVideoListFragement() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static LiveVideoListFragement newInstance(String componentid, boolean isHomePageActivity) {
        if (liveInstance == null) {
            liveInstance = new LiveVideoListFragement();
        }
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        liveInstance.setArguments(args);
        return liveInstance;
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
        params.put("model", "liveVideo");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        Type mType = new TypeToken<List<LiveProgramBean>>() {
        }.getType();
        // The keys pair a slot prefix with a LiveProgramBean field name, as in
        // firstName_liveVideoName. Only a first-line key and an image key are given here.
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_liveVideoName");
        keyList.add("img_flagImg");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("liveVideo");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(LiveProgramBean.class);
        // isNeedRefresh, a BaseListFragement field, is set to true before every setPageList call;
        // the list passed in always starts empty.
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
