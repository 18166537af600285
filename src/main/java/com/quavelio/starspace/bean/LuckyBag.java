package com.quavelio.starspace.bean;

/**
 * Lucky-bag button: its icon (png or gif) and the content it opens ("href=<url>" or a url).
 */
public class LuckyBag {

    private String icon;
    private String relateContent;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRelateContent() {
        return relateContent;
    }

    public void setRelateContent(String relateContent) {
        this.relateContent = relateContent;
    }
}
