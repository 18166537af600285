/*
 * Holds one picture of a material folder: a full image URL, a thumbnail URL, and the original
 * width and height. Each has a getter and a setter, and the class has no logic of its own.
 */
package com.quavelio.starspace.bean;

/**
 * One picture of a material folder, with its original size as sent by the server.
 */
public class MaterialImg {

    private String imageUrl;
    private String imageThumbUrl;
    /**
     * Width and height are strings, so a caller that needs numbers must parse them
     * (Integer.parseInt("1080") gives 1080). The caller must also handle a value that is null or
     * not a number.
     */
    private String originalW;
    private String originalH;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getOriginalW() {
        return originalW;
    }

    public void setOriginalW(String originalW) {
        this.originalW = originalW;
    }

    public String getOriginalH() {
        return originalH;
    }

    public void setOriginalH(String originalH) {
        this.originalH = originalH;
    }
}
