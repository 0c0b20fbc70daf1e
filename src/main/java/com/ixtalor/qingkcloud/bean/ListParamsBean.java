/*
 * Bundle of everything a generic list screen needs: the type to parse rows into, display and page
 * types, field mapping keys, request parameters and a channel filter. It is filled through setters
 * and does not implement Serializable, so it cannot be passed as a Serializable extra.
 */
package com.ixtalor.qingkcloud.bean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 通用列表页的参数，交给 BaseListActivity / BaseListFragement。
 * keyList 的每项为 "位置_字段名"，如 "firstName_videoName"。
 */
public class ListParamsBean {

    /**
     * mType and clazz both describe the row type. mType is a java.lang.reflect.Type, so it can
     * carry generics such as a List of a bean, which a plain Class cannot.
     */
    private Type mType;//列表的 Gson 类型
    private String modeType;//显示样式
    private String pageType;//页面类型
    private List<String> keyList;
    private HashMap<String, String> dataMap;//请求参数
    private String channelId;//-1 不按频道
    private Class<?> clazz;//列表项类型

    public Type getmType() {
        return mType;
    }

    public void setmType(Type mType) {
        this.mType = mType;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }
}
