package com.alnolia.phone.data;

public class VipMovieList {
    public int totalNum;
    public VipMovie[] movieResultList;

    /**
     * This nested VipMovie is separate from com.alnolia.phone.data.VipMovie and has a flat field
     * set.
     */
    public static class VipMovie {
        public int movieId;
        public String movieName;
        public String movieDesc;
        public String image;
        public double movieScore;
        public int movieStatus; // 1,全片；0，试看
        public int productId;
        public int productType;
        public String movieEnName;
        public int hasBlueray;
    }
}
