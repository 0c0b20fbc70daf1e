/*
 * Shows the common-websites list by configuring BaseListActivity. It sets the page code before the
 * layout is built, reads the display mode from the launching intent, and hands setPageList a
 * ListParamsBean that describes the webSite list request.
 */
package com.ixtalor.qingkcloud.mvc.website;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.WebSite;
import com.ixtalor.qingkcloud.general.baseactivity.BaseListActivity;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用网站
 */
public class WebSiteActivity extends BaseListActivity {
    private static final String TAG = "WebSiteActivity";
    /**
     * 显示的方式，为空时使用Default
     */
    private String modeType;

    @Override
    protected String setTitle() {
        return "常用网站";
    }

    @Override
    protected void onBeforeSetContentLayout() {
        // Set in the hook that runs before the content layout is applied.
        pageCode = "recommend-list";
    }

    @Override
    public void initData() {
        PrintLog.printError(TAG, "常用网站列表页面");
        Intent intent = getIntent();
        modeType = intent.getStringExtra("showType");
        // A missing or empty showType extra falls back to Default.
        if(modeType == null || "".equals(modeType)){
            modeType = "Default";
        }
        isNeedRefresh = true;
        getDataList();
    }

    /**
     * 获取常用网站的数据列表
     */
    private void getDataList() {
        PrintLog.printError(TAG, "获取广播列表数据，拼装请求参数");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("model", "webSite");
        dataMap.put("method", "list");
        List<String> keyList = new ArrayList<>();
        keyList.add("firstName_webSiteName"); //网站名称
        keyList.add("img_webSiteImg"); //网站图片
        // TypeToken keeps the generic element type, which List<WebSite>.class cannot express
        // because of erasure.
        Type mType = new TypeToken<List<WebSite>>(){}.getType();
        ListParamsBean listParamsBean = new ListParamsBean();
        listParamsBean.setmType(mType);
        listParamsBean.setModeType(modeType);
        listParamsBean.setPageType("webSite");
        listParamsBean.setKeyList(keyList);
        listParamsBean.setDataMap(dataMap);
        listParamsBean.setClazz(WebSite.class);
        // The list starts empty.
        setPageList(new ArrayList(), listParamsBean);
    }

}
