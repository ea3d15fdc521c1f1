/*
 * Carries nine text settings, each a private String with a getter and a setter taking String. This
 * is the shape the reflective readers in XMLUtils and XMLUtilsShareText fill: each declared field
 * name, with its first letter capitalized and prefixed with set, must name a public setter, and
 * the field name itself is the XML child element whose text is stored.
 */
package com.rallalix.storyvideo.tools;

public class ApplistShareTextMessage {
    private String adNumber;
    private String isSplashClose;
    private String baiduPublisherId;
    private String isXmClose;
    private String baiduStreamId;
    private String stream_hide;
    private String banner_hide;
    private String splashEnable;
    /**
     * Flags such as isAdHide, isSplashClose and isXmClose hold raw element text, not booleans, so
     * callers compare or parse them; an element absent from the XML leaves the field null.
     */
    private String isAdHide;

    public String getIsAdHide() {
        return isAdHide;
    }

    public void setIsAdHide(String isAdHide) {
        this.isAdHide = isAdHide;
    }

    public String getSplashEnable() {
        return splashEnable;
    }

    public void setSplashEnable(String splashEnable) {
        this.splashEnable = splashEnable;
    }

    public String getBanner_hide() {
        return banner_hide;
    }

    public void setBanner_hide(String banner_hide) {
        this.banner_hide = banner_hide;
    }

    public String getStream_hide() {
        return stream_hide;
    }

    public void setStream_hide(String stream_hide) {
        this.stream_hide = stream_hide;
    }

    public String getAdNumber() {
        return adNumber;
    }

    public void setAdNumber(String adNumber) {
        this.adNumber = adNumber;
    }

    public String getBaiduStreamId() {
        return baiduStreamId;
    }

    public void setBaiduStreamId(String baiduStreamId) {
        this.baiduStreamId = baiduStreamId;
    }

    public String getIsXmClose() {
        return isXmClose;
    }

    public void setIsXmClose(String isXmClose) {
        this.isXmClose = isXmClose;
    }

    public String getBaiduPublisherId() {
        return baiduPublisherId;
    }

    public void setBaiduPublisherId(String baiduPublisherId) {
        this.baiduPublisherId = baiduPublisherId;
    }

    public String getIsSplashClose() {
        return isSplashClose;
    }

    public void setIsSplashClose(String isSplashClose) {
        this.isSplashClose = isSplashClose;
    }
}
