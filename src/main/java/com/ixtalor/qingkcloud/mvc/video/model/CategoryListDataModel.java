/*
 * Builds the request parameters for the category video tab: one plain map for the channel list and
 * one ListParamsBean for the video list. getListParams packs several things into the bean the list
 * screen consumes: the model and method, the item type VideoBean (as a Gson TypeToken type and as
 * a class), the display key list and the page labels. channelId filters the list only when it is
 * not "-1".
 */
package com.ixtalor.qingkcloud.mvc.video.model;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.bean.ListParamsBean;
import com.ixtalor.qingkcloud.bean.VideoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类视频（首页 tab）的请求参数：频道列表 programType/list（itemsType=6），
 * 视频列表 video/list，与 CategoryVideoListActivity 相同。
 */
public class CategoryListDataModel {

    /**
     * "-1" 表示不按频道筛选
     */
    private String channelId = "-1";

    public CategoryListDataModel() {
    }

    /**
     * 频道分类列表的请求参数
     */
    public HashMap<String, String> getChannelParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "programType");
        params.put("method", "list");
        params.put("itemsType", "6");
        return params;
    }

    /**
     * 分类视频列表的参数
     */
    public ListParamsBean getListParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("model", "video");
        params.put("method", "list");
        // With the default "-1", the map holds only model and method and carries no channelId key.
        if (!"-1".equals(channelId)) {
            params.put("channelId", channelId);
        }
        Type mType = new TypeToken<List<VideoBean>>() {
        }.getType();
        List<String> keyList = new ArrayList<String>();
        keyList.add("firstName_videoName");
        keyList.add("thirdName_playTime");
        keyList.add("img_videoImg");
        ListParamsBean paramsBean = new ListParamsBean();
        paramsBean.setmType(mType);
        paramsBean.setModeType("Default");
        paramsBean.setPageType("categoryVideo");
        paramsBean.setKeyList(keyList);
        paramsBean.setDataMap(params);
        paramsBean.setChannelId(channelId);
        paramsBean.setClazz(VideoBean.class);
        return paramsBean;
    }
}
