/*
 * One clickable entry shared by several home blocks: title and img drive the display, while
 * pageCode and params tell the page navigator which page to open and with which arguments.
 */
package com.ixtalor.qingkcloud.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 首页各栏（推荐、圆形推荐、入驻栏目和活动推荐、滚动公告、联动、宫格分页、自定义布局）的列表项，
 * 即这些栏请求的 results.list 中的一项。
 * 点击时由 AdOnClickListener 交给 PageNavigator.openPage(ctx, pageCode, params, true)，
 * 例如 pageCode "newsDetail"、params {"newsID":"..."}。
 */
public class HomeItemBean implements Serializable {

    /**
     * This id is also what LinkageBean exposes as its linkage id.
     */
    private String id;//条目id
    private String title;//标题
    private String img;//图片地址
    private String pageCode;//点击后打开的页面代码
    /**
     * The field is declared as a Map, so Java serialization of the item succeeds only if the
     * concrete map placed here is itself serializable; the field may also be null.
     */
    private Map<String, String> params;//页面参数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "HomeItemBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", params=" + params +
                '}';
    }
}
