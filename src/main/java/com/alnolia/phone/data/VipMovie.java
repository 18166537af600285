/*
 * Plain data holders for a VIP movie product: product id and type, price and the user's viewing
 * state, plus nested movie details. Genre entries and people records sit inside those details, and
 * the people type serves for area, directors and actors.
 */
package com.alnolia.phone.data;

public class VipMovie {
    public static final int MOVIE_STATE_STATE_TRY = 0;
    public static final int MOVIE_STATE_STATE_ALL = 1;

    public int productId;
    public int productType;
    public double price;
    /**
     * Starts at 0, the value of MOVIE_STATE_STATE_TRY, until set otherwise.
     */
    public int movieStatusForUser = 0;
    public MovieInfo movieInfo;

    public static class MovieInfo {
        public int movieId;
        public String movieName;
        public String foreignName;
        public int hasBlueray;
        public String description;
        public String screenshotUrl;
        public int year;
        public Type[] type;
        public Actor area;
        public Actor[] director;
        public Actor[] actor;
        public String rating;
        public String ratingCount;
        /**
         * Defaults to 1 when nothing assigns it.
         */
        public int hasVipMobileCP = 1;
    }

    public static class Type {
        public String type;
        public String name;
    }

    public static class Actor {
        public String pinyin;
        public String name;
        public int id;
    }
}
