/*
 * Models the small-animation data: sonList holds zip entries, each a URL plus a path made of
 * Location points and AngleAndTime pairs.
 */
package com.quavelio.starspace.bean.live;

import java.util.List;

/**
 * Description:小动画的实体类
 */

public class GiftSonGif {
    /**
     * A non-static inner class, so each instance needs an enclosing GiftSonGif.
     */
    public class ZipBean {
        public String url;
        public PathBean zipInfo;
    }

    public class AngleAndTime {
        public float r;
        public float t;
    }

    public class PathBean {
        public List<Location> a;
        public List<AngleAndTime> n;
    }

    public List<ZipBean> sonList;

    public static class Location {
        public float s;
        public double x;
        public double y;
    }
}
