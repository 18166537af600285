/*
 * Serializable holder for a native ad's title and landing link, with icon and screenshot images
 * each described by size, aspect ratio and URL.
 */
package com.alnolia.phone.data.advertisement;

import java.io.Serializable;

public class InMobiAdInfo implements Serializable {
    public static class AdInfo implements Serializable {
        public double aspectRatio;
        public int width;
        public int height;
        public String url;
    }

    public String title;
    public String landingURL;
    public AdInfo icon;
    public AdInfo screenshots;
}
