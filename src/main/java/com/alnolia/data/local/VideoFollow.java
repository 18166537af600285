/*
 * Maps one followed video to a database row through @DbField annotations on its public fields,
 * using the same columns as VideoCollection. Fields without the annotation (url, bitrate,
 * lastPlayTime, position) are set elsewhere, and VideoFollowDao copies lastPlayTime and position
 * from play records. Equality depends only on movieId.
 */
package com.alnolia.data.local;

public class VideoFollow extends BaseInfo {
    //字段值
    @DbField(name = "movie_id", type = DbField.DataType.INTEGER, isNull = false)
    public int movieId;

    @DbField(name = "product_id", type = DbField.DataType.INTEGER, isNull = false)
    public int productId;

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int type;

    @DbField(type = DbField.DataType.TEXT, isNull = false)
    public String name;

    @DbField(name = "poster", type = DbField.DataType.TEXT, isNull = false)
    public String poster;

    @DbField(name = "photo_gallery", type = DbField.DataType.TEXT, isNull = false)
    public String photoGallery;

    public String url;

    public int bitrate; //视频清晰度

    /**
     * Filled from the matching PlayRecord's updatedAt by VideoFollowDao.findAllWithPlayRecord;
     * unlike VideoCollection there is no duration field to fill.
     */
    public long lastPlayTime;

    public int position; //播放进度

    @DbField(type = DbField.DataType.INTEGER, isNull = false)
    public int index;

    @DbField(name = "notified", type = DbField.DataType.INTEGER, isNull = false)
    public int notified = 0;

    /**
     * 0 by default; VideoFollowDao treats 1 as a cloud row and 0 as offline when deleting and
     * counting.
     */
    @DbField(name = "isonline", type = DbField.DataType.INTEGER, isNull = false)
    public int isOnline = 0;

    @DbField(name = "update_str", type = DbField.DataType.TEXT, isNull = false)
    public String version;

    @DbField(name = "subid", type = DbField.DataType.INTEGER, isNull = false)
    public int subid;

    @DbField(name = "subname", type = DbField.DataType.TEXT, isNull = false)
    public String subName;

    @DbField(name = "devicename", type = DbField.DataType.TEXT, isNull = false)
    public String deviceName = "手机";

    @DbField(name = "device_type", type = DbField.DataType.TEXT, isNull = false)
    public String deviceType = "phone";

    @DbField(name = "viewtype", type = DbField.DataType.TEXT, isNull = false)
    public String viewType = "";

    @Override
    public boolean equals(Object o) {
        // Null or any other type gives false; otherwise two follows with different row ids but the
        // same movieId, say 42, are equal.
        VideoFollow videoFollow = o instanceof VideoFollow ? (VideoFollow) o : null;
        boolean ret = false;

        if (videoFollow != null
                && videoFollow.movieId == this.movieId) {
            ret = true;
        }
        return ret;
    }

    @Override
    public String toString() {
        return "VideoCollection [id=" + id + ", name=" + name + ", movieId=" + movieId + ", type=" + type
                + ", productId=" + productId + ", poster=" + poster + ", url=" + url + ", bitrate=" + bitrate
                + ", lastPlayTime=" + lastPlayTime + ", index=" + index + ", isOnline=" + isOnline + ", subid=" + subid + ", subName="
                + subName + ", devicename=" + deviceName + ", deviceType=" + deviceType + ", photoGallery=" + photoGallery +
                ", viewType=" + viewType + ", notified=" + notified + ", version=" + version + "]";
    }
}
