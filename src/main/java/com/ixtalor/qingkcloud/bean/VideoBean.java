/*
 * Carries one video or audio item as mutable fields for ids, names, images, channel and column
 * membership, counters, times and three quality-specific stream addresses, all read and written
 * through plain getters and setters. The only logic is in getDefaultUrl, which picks between the
 * HD and SD address using EmptyUtils, and in toString, which lists every instance field. The three
 * stream addresses start as empty strings and the two progress ints start at 0, so those getters
 * give a non-null value until a setter stores null. Counters such as praise and play counts are
 * kept as text and never parsed here.
 */
package com.ixtalor.qingkcloud.bean;

import com.ixtalor.qingkcloud.helper.EmptyUtils;

/**
 * 视频实体
 */
public class VideoBean {
    private String videoId;
    private String videoName;
    private String videoImg;
    private String programId;
    private String videoDescription;
    /**
     * No setter clamps this, so any int, including negatives or values above 100, is stored and
     * returned as given.
     */
    private int currentPercent = 0;//当前视频观看进度
    /**
     * Kept separately from currentPercent, and neither setter updates the other, so a caller
     * changing one must set the other itself if both are to agree.
     */
    private int currentPos = 0;//历史播放进度
    /**
     * Read and written as a plain int with no check against HOME_TYPE, QKHAO_TYPE or any other
     * value.
     */
    private int moudleType;//所属模块
    private String cacheKey;//缓存key
    /**
     * Held as text, like numString, playCount, score and showPv. Nothing here parses these, so any
     * arithmetic must parse first and handle non-numeric or null input.
     */
    private String praiseNum;//点赞数量
    private String numString;
    private String videoStatus;
    private String score;
    private String componentId;
    private String contentType;
    private String programImg;
    private String columnName;//所属专栏名称
    private String playTime;//播放时间
    private String collectId;//收藏ID
    private String channelName;//所属频道名称
    private String channelId;//所属频道ID
    private String columnId;
    private String flagImg;
    private String programName;
    private String programType;
    /**
     * Flags such as isGrouping, containsQkMall and isUsedImg are Strings rather than booleans, and
     * no method here interprets them, so their meaning rests entirely on the code that fills and
     * reads them.
     */
    private String isGrouping;
    private String playCount;
    private String showPv;
    private String containsQkMall;
    private String beginTime;
    private String createTime;
    private String itemsName;
    private String type;
    private String platformUrl;
    /**
     * Audio fields sit alongside the video ones in the same object, and nothing here ties audioId
     * to videoId or chooses between them.
     */
    private String audioId;//音频id
    private String audioName;//音频名称
    private String monthTime;
    private String audioImg;
    /**
     * Starts as an empty string rather than null, as do HDUrl and superHDUrl, so a getter returns
     * "" for an address never set. A setter can still replace it with null.
     */
    private String SDUrl = "";//标清地址
    private String HDUrl = "";//高清地址
    /**
     * getDefaultUrl never returns this field, because it reads only HDUrl and SDUrl.
     */
    private String superHDUrl = "";//超清地址
    private String isUsedImg;
    /**
     * Compile-time constant: javac copies 10 into each class that reads it, so a changed value
     * only takes effect in callers once they are recompiled too.
     */
    public static final int HOME_TYPE = 10;//首页播放列表专用type
    public static final int QKHAO_TYPE = 11;//青K号播放列表专用type

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setMoudleType(int moudleType) {
        this.moudleType = moudleType;
    }

    public int getMoudleType() {
        return moudleType;
    }

    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getNumString() {
        return numString;
    }

    public void setNumString(String numString) {
        this.numString = numString;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getShowPv() {
        return showPv;
    }

    public void setShowPv(String showPv) {
        this.showPv = showPv;
    }

    public String getContainsQkMall() {
        return containsQkMall;
    }

    public void setContainsQkMall(String containsQkMall) {
        this.containsQkMall = containsQkMall;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFlagImg() {
        return flagImg;
    }

    public void setFlagImg(String flagImg) {
        this.flagImg = flagImg;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getIsGrouping() {
        return isGrouping;
    }

    public void setIsGrouping(String isGrouping) {
        this.isGrouping = isGrouping;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public void setMonthTime(String monthTime) {
        this.monthTime = monthTime;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    /**
     * Accessors keep the SD capitalisation, and by java.beans naming rules two leading capitals
     * are left as is, so the property derived from getSDUrl is SDUrl.
     */
    public String getSDUrl() {
        return SDUrl;
    }

    public void setSDUrl(String SDUrl) {
        this.SDUrl = SDUrl;
    }

    public String getHDUrl() {
        return HDUrl;
    }

    public void setHDUrl(String HDUrl) {
        this.HDUrl = HDUrl;
    }

    public String getSuperHDUrl() {
        return superHDUrl;
    }

    public void setSuperHDUrl(String superHDUrl) {
        this.superHDUrl = superHDUrl;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getProgramImg() {
        return programImg;
    }

    public void setProgramImg(String programImg) {
        this.programImg = programImg;
    }

    public String getAudioImg() {
        return audioImg;
    }

    public void setAudioImg(String audioImg) {
        this.audioImg = audioImg;
    }

    public String getIsUsedImg() {
        return isUsedImg;
    }

    public void setIsUsedImg(String isUsedImg) {
        this.isUsedImg = isUsedImg;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    /**
     * Returns the HD address when EmptyUtils.isNotEmpty accepts it, and otherwise the SD address
     * unchecked, so the result can be empty or null. For example, with HDUrl "hd.m3u8" accepted
     * and SDUrl "sd.m3u8", the result is "hd.m3u8". Once isNotEmpty rejects HDUrl, the result is
     * "sd.m3u8", and superHDUrl is never returned.
     */
    public String getDefaultUrl() {
        if (EmptyUtils.isNotEmpty(getHDUrl()))
            return getHDUrl();
        return getSDUrl();
    }

    /**
     * Prints every instance field in declaration order, Strings in single quotes and ints bare.
     * The static HOME_TYPE and QKHAO_TYPE are left out, and a newly added field appears only if it
     * is added here by hand.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "videoId='" + videoId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoImg='" + videoImg + '\'' +
                ", programId='" + programId + '\'' +
                ", videoDescription='" + videoDescription + '\'' +
                ", currentPercent=" + currentPercent +
                ", currentPos=" + currentPos +
                ", moudleType=" + moudleType +
                ", cacheKey='" + cacheKey + '\'' +
                ", praiseNum='" + praiseNum + '\'' +
                ", numString='" + numString + '\'' +
                ", videoStatus='" + videoStatus + '\'' +
                ", score='" + score + '\'' +
                ", componentId='" + componentId + '\'' +
                ", contentType='" + contentType + '\'' +
                ", programImg='" + programImg + '\'' +
                ", columnName='" + columnName + '\'' +
                ", playTime='" + playTime + '\'' +
                ", collectId='" + collectId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", columnId='" + columnId + '\'' +
                ", flagImg='" + flagImg + '\'' +
                ", programName='" + programName + '\'' +
                ", programType='" + programType + '\'' +
                ", isGrouping='" + isGrouping + '\'' +
                ", playCount='" + playCount + '\'' +
                ", showPv='" + showPv + '\'' +
                ", containsQkMall='" + containsQkMall + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", itemsName='" + itemsName + '\'' +
                ", type='" + type + '\'' +
                ", platformUrl='" + platformUrl + '\'' +
                ", audioId='" + audioId + '\'' +
                ", audioName='" + audioName + '\'' +
                ", monthTime='" + monthTime + '\'' +
                ", audioImg='" + audioImg + '\'' +
                ", SDUrl='" + SDUrl + '\'' +
                ", HDUrl='" + HDUrl + '\'' +
                ", superHDUrl='" + superHDUrl + '\'' +
                ", isUsedImg='" + isUsedImg + '\'' +
                '}';
    }
}
