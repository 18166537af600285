/*
 * Image entry: URL, width and height as strings, and a video flag.
 */
package com.quavelio.starspace.module.starnews.model;

/**
 *
 * 图片实体类
 */
public class ImgInfo {
    public String url;

    public String width;

    public String height;

    public boolean isVideo;
}
