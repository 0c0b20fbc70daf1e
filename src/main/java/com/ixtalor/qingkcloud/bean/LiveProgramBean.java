/*
 * Live program details read from JSON, offering three stream addresses of rising quality plus
 * channel and collection ids. There are no setters, so only a reflective parser fills it.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 直播节目详情。
 */
public class LiveProgramBean {

    private String liveVideoId;//直播id
    private String liveVideoName;//名称
    private String collectId;//收藏ID
    /**
     * Field names are matched literally, so the JSON keys must be SDUrl and HDUrl, with the
     * capital letters.
     */
    private String SDUrl;//标清地址
    private String HDUrl;//高清地址
    private String superHDUrl;//超清地址
    private String isUsedImg;
    private String platformUrl;
    private String channelId;//所属频道ID
    private String flagImg;
    /**
     * A primitive boolean read through getIsShow; if the response omits it, it stays false.
     */
    private boolean isShow;

    public String getLiveVideoId() {
        return liveVideoId;
    }

    public String getLiveVideoName() {
        return liveVideoName;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getSDUrl() {
        return SDUrl;
    }

    public String getHDUrl() {
        return HDUrl;
    }

    public String getSuperHDUrl() {
        return superHDUrl;
    }

    public String getIsUsedImg() {
        return isUsedImg;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFlagImg() {
        return flagImg;
    }

    public boolean getIsShow() {
        return isShow;
    }
}
