/*
 * Mutable holder for two drawable resource ids: the placeholder shown while an image loads and the
 * image shown if loading fails. ImageLoaderWrapper passes both straight to Glide's placeholder and
 * error calls.
 */
package com.quavelio.starspace.utils.image;

/**
 * ImgDisplayConfig
 */
public class ImgDisplayConfig {
    private int id_holder_image;
    private int id_err_image;

    public ImgDisplayConfig() {}

    /**
     * Argument order is placeholder first, then error image; the no-argument constructor leaves
     * both at 0 until the setters are called.
     */
    public ImgDisplayConfig(int id_holder_image, int id_err_image) {
        this.id_holder_image = id_holder_image;
        this.id_err_image = id_err_image;
    }

    public int getId_err_image() {
        return id_err_image;
    }

    public int getId_holder_image() {
        return id_holder_image;
    }

    public void setId_err_image(int id_err_image) {
        this.id_err_image = id_err_image;
    }

    public void setId_holder_image(int id_holder_image) {
        this.id_holder_image = id_holder_image;
    }
}
