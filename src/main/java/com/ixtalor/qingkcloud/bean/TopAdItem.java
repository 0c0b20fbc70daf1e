/*
 * Holds one advertisement entry as plain mutable fields: identity, name, image and link addresses,
 * two int type codes, position and content text, plus hrefType, typeKey and a Body value. No
 * method checks or converts anything. Values go in through the seven-argument constructor or the
 * setters and come back unchanged, and toString prints all thirteen fields for logging.
 */
package com.ixtalor.qingkcloud.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable, Java serialization also writes body, so a non-null
 * Body must itself be serializable or writing fails with NotSerializableException.
 */
public class TopAdItem implements Serializable {

    private String advertisementId;//广告id
    private String advName;//广告名称
    private String advImg;
    private String advUrl;
    private String targetUrl;
    private String clientUrl;
    /**
     * Like showTypeLimit, this int reads as 0 whenever nothing has assigned it, so 0 is what
     * callers see for an unset type code.
     */
    private int targetType;
    private int showTypeLimit;//广告显示的类型
    private String positions;//广告位置
    private String advContent;//广告内容介绍

    private String hrefType;
    private String typeKey;
    /**
     * Stored by reference: getBody returns the same object that was set, so changes made through
     * it show up in this item.
     */
    private Body body;

    public String getHrefType() {
        return hrefType;
    }

    public void setHrefType(String hrefType) {
        this.hrefType = hrefType;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Leaves every String and body null and both ints at 0, so all fields then have to be filled
     * through setters.
     */
    public TopAdItem() {
    }

    /**
     * Sets only seven fields. advImg, clientUrl, advContent, hrefType, typeKey and body stay null
     * until their setters are called, so toString prints null for them.
     */
    public TopAdItem(String advertisementId, String advName, String advUrl, String targetUrl, int targetType, int showTypeLimit, String positions) {
        this.advertisementId = advertisementId;
        this.advName = advName;
        this.advUrl = advUrl;
        this.targetUrl = targetUrl;
        this.targetType = targetType;
        this.showTypeLimit = showTypeLimit;
        this.positions = positions;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getShowTypeLimit() {
        return showTypeLimit;
    }

    public void setShowTypeLimit(int showTypeLimit) {
        this.showTypeLimit = showTypeLimit;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public String getAdvImg() 
	{
		return advImg;
	}

	public void setAdvImg(String advImg) 
	{
		this.advImg = advImg;
	}

    public String getAdvContent()
    {
        return advContent;
    }

    public void setAdvContent(String advContent)
    {
        this.advContent = advContent;
    }

    /**
     * String fields appear in single quotes, so a null one shows as 'null', while the ints and
     * body are unquoted and body is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "TopAdItem{" +
                "advertisementId='" + advertisementId + '\'' +
                ", advName='" + advName + '\'' +
                ", advImg='" + advImg + '\'' +
                ", advUrl='" + advUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", clientUrl='" + clientUrl + '\'' +
                ", targetType=" + targetType +
                ", showTypeLimit=" + showTypeLimit +
                ", positions='" + positions + '\'' +
                ", advContent='" + advContent + '\'' +
                ", hrefType='" + hrefType + '\'' +
                ", typeKey='" + typeKey + '\'' +
                ", body=" + body +
                '}';
    }
}
