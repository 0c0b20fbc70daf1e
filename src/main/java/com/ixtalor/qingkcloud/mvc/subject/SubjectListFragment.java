/*
 * A list fragment that shows one component's subject entries page by page through
 * BaseListFragement. newInstance keeps a single static instance and stores the component id and
 * the home-page flag as its arguments. initData turns that id into a subject/list request, names
 * the row fields, supplies the QkhSpecialBean type, and passes everything with an empty starting
 * list to setPageList.
 */
package com.ixtalor.qingkcloud.mvc.subject;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 竞猜（专题）列表（首页底部导航 jingcai）：组件 compentId 的条目（subject/list），按页加载。
 */
public class SubjectListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static SubjectListFragment subInstance;

    /**
     * Public no-argument constructor, which Android needs to recreate a fragment from saved state.
     */
    public SubjectListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static SubjectListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (subInstance == null) {
            subInstance = new SubjectListFragment();
        }
        // A new Bundle replaces the previous arguments entirely, so the id and flag from the
        // latest call win.
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        subInstance.setArguments(args);
        return subInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        // Returns early when the fragment is not attached to an activity, so no request is built
        // without a host.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "subject");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        // The TypeToken subclass keeps List<QkhSpecialBean> as a full generic type for parsing the
        // response.
        Type mType = new TypeToken<List<QkhSpecialBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        // Fills the first, second and third text slots plus the image; the video list leaves the
        // second slot out.
        keyList.add("firstName_subjectName");
        keyList.add("secondName_subjectDescription");
        keyList.add("thirdName_publishTime");
        keyList.add("img_subjectFlagUrl");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("subject");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(QkhSpecialBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
