/*
 * Sets up the shared paged-list screen of BaseListActivity to show the user's messages. initData
 * builds the request map and the row field keys, wraps them in a ListParamsBean together with the
 * MessageBean list type and element class, and hands that to setPageList with an empty starting
 * list. pageCode is assigned in the onBeforeSetContentLayout hook.
 */
package com.ixtalor.qingkcloud.mvc.personal;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.MessageBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseListActivity;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息（登录页从 "notificationMessagePage" 返回的界面）
 * <p>
 * A paged list of the logged-in user's messages: {model: "message", method: "list"} (the user is
 * known from the token); each row shows the title, the content and the time.
 */
public class ParentMessageActivity extends BaseListActivity {
    private static final String TAG = "ParentMessageActivity";

    @Override
    protected String setTitle() {
        return getString(R.string.message_title);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        pageCode = "notificationMessagePage";
    }

    @Override
    public void initData() {
        PrintLog.printError(TAG, "消息列表页面");
        isNeedRefresh = true;
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("model", "message");
        dataMap.put("method", "list");
        // Each key joins a row slot prefix and a field name, in the same form as the subject and
        // video list fragments.
        List<String> keyList = new ArrayList<>();
        keyList.add("firstName_title"); //消息标题
        keyList.add("secondName_content"); //消息内容
        keyList.add("thirdName_createTime"); //发送时间
        // The anonymous TypeToken subclass keeps the generic List<MessageBean> type at runtime,
        // which a class literal cannot carry; setClazz supplies the element class on its own.
        Type mType = new TypeToken<List<MessageBean>>() {
        }.getType();
        ListParamsBean listParamsBean = new ListParamsBean();
        listParamsBean.setmType(mType);
        listParamsBean.setModeType("Default");
        listParamsBean.setPageType("message");
        listParamsBean.setKeyList(keyList);
        listParamsBean.setDataMap(dataMap);
        listParamsBean.setClazz(MessageBean.class);
        setPageList(new ArrayList(), listParamsBean);
    }
}
