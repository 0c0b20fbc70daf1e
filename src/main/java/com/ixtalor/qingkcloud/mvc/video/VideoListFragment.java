/*
 * Shows one component's video entries as a paged list through BaseListFragement. The static
 * newInstance returns one shared instance and writes the component id and home-page flag into new
 * arguments on each call. initData then turns that id into a video/list request, names the row
 * fields to bind, supplies the VideoBean type, and passes everything with an empty starting list
 * to setPageList.
 */
package com.ixtalor.qingkcloud.mvc.video;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.basefragement.BaseListFragement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电视点播列表（首页底部导航 dianshidiantui / dianshidian）：组件 compentId 的条目（video/list），按页加载。
 */
public class VideoListFragment extends BaseListFragement {
    /**
     * Shared by all callers; once set, newInstance returns this same object.
     */
    public static VideoListFragment videoInstance;

    /**
     * Public no-argument constructor kept for the system's fragment recreation; the real values
     * come from newInstance.
     */
    public VideoListFragment() {

    }

    /**
     * Creates an instance only on the first call; later calls overwrite the arguments of that same
     * object.
     */
    public static VideoListFragment newInstance(String componentid, boolean isHomePageActivity) {
        if (videoInstance == null) {
            videoInstance = new VideoListFragment();
        }
        // Each call builds a new Bundle, so earlier id and flag values are dropped, not merged.
        Bundle args = new Bundle();
        args.putString("compentId", componentid);
        args.putBoolean("isHomePageActivity", isHomePageActivity);
        videoInstance.setArguments(args);
        return videoInstance;
    }

    /**
     * 请求第一页；视图创建时调用，之后由列表自己刷新、翻页
     */
    @Override
    public void initData() {
        // No request is built unless the fragment is attached to an activity.
        if (!isAdded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "video");
        params.put("method", "list");
        params.put("componentId", getComponentId());
        // The TypeToken subclass keeps List<VideoBean> as a full generic type for parsing the
        // response.
        Type mType = new TypeToken<List<VideoBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        // Only the first and third text slots and the image are filled; unlike the subject list,
        // there is no second-slot key.
        keyList.add("firstName_videoName");
        keyList.add("thirdName_playTime");
        keyList.add("img_videoImg");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("video");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setClazz(VideoBean.class);
        isNeedRefresh = true;
        super.setPageList(new ArrayList(), paramsBean);
    }
}
