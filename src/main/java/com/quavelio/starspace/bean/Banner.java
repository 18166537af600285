package com.quavelio.starspace.bean;

/**
 * Banner entry of the activity and live feeds (multi-item type 3): a picture and text that open
 * activeUrl for the star userId.
 */
public class Banner {

    private long userId;
    private String screenshot;
    private String content;
    private String activeUrl;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }
}
