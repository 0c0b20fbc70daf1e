/*
 * Holds one banner slot's settings from the home layout XML. XStream fills the attribute fields,
 * and the caller sets singleAd afterwards through setSingleAd, because parsing never touches it.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 首页模板节点 {@code <adBar>}、{@code <singleAdBar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 * singleAd 不来自模板，由 IndexFragment 在使用前设置。
 */
public class ADBar {

    /**
     * Every value stays a string as written in the XML, and a missing attribute leaves its field
     * null, so any code that reads style, time or bottomMargin as a number must parse it and check
     * for null first.
     */
    @XStreamAsAttribute
    private String style;//广告样式 1/2/3/4
    @XStreamAsAttribute
    private String position;//广告位置 componentId
    @XStreamAsAttribute
    private String time;//轮播间隔，秒
    @XStreamAsAttribute
    private String widthheight;//宽高比
    @XStreamAsAttribute
    private String bottomMargin;//底部间距 dp
    /**
     * transient makes XStream skip this field, so a freshly parsed ADBar always holds false until
     * setSingleAd is called.
     */
    private transient boolean singleAd;//是否单个广告

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWidthheight() {
        return widthheight;
    }

    public void setWidthheight(String widthheight) {
        this.widthheight = widthheight;
    }

    /**
     * bottomMargin has no setter and is only ever filled by parsing.
     */
    public String getBottomMargin() {
        return bottomMargin;
    }

    public boolean getSingleAd() {
        return singleAd;
    }

    public void setSingleAd(boolean singleAd) {
        this.singleAd = singleAd;
    }

    @Override
    public String toString() {
        return "ADBar{" +
                "style='" + style + '\'' +
                ", position='" + position + '\'' +
                ", time='" + time + '\'' +
                ", widthheight='" + widthheight + '\'' +
                ", bottomMargin='" + bottomMargin + '\'' +
                ", singleAd=" + singleAd +
                '}';
    }
}
