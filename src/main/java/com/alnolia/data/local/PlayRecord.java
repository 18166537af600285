/*
 * Models playback progress for a movie, episode index and part, with the column names given in the
 * annotations. bitrate and url have no DbField, so they are not stored. equals compares movieId
 * alone, and isFinished checks whether playback reached the end.
 */
package com.alnolia.data.local;

/**
 * 播放记录
 */
public class PlayRecord extends BaseInfo {

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int duration;

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int index;

    @DbField(isNull = false, name = "movie_id", type = DbField.DataType.INTEGER)
    public int movieId;

    @DbField(isNull = false, type = DbField.DataType.TEXT)
    public String name;

    @DbField(isNull = false, name = "part_index", type = DbField.DataType.INTEGER)
    public int partIndex;

    @DbField(isNull = false, name = "photo_gallery", type = DbField.DataType.TEXT)
    public String photoGallery;// 图集id

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int position;

    @DbField(isNull = false, name = "product_id", type = DbField.DataType.INTEGER)
    public int productId;

    @DbField(isNull = false, name = "update_str", type = DbField.DataType.TEXT)
    public String version;

    @DbField(isNull = false, name = "subname", type = DbField.DataType.TEXT)
    public String subName;

    @DbField(isNull = false, type = DbField.DataType.INTEGER)
    public int type;

    /**
     * These initialisers match the DEFAULT clauses onUpgrade uses when it adds the same columns,
     * so a fresh record and an upgraded row agree.
     */
    @DbField(isNull = false, name = "isonline", type = DbField.DataType.INTEGER)
    public int isOnline = 0;

    @DbField(isNull = false, name = "subid", type = DbField.DataType.INTEGER)
    public int subid = -1;

    @DbField(isNull = false, name = "devicename", type = DbField.DataType.TEXT)
    public String deviceName = "手机";

    @DbField(isNull = false, name = "device_type", type = DbField.DataType.TEXT)
    public String deviceType = "phone";

    @DbField(isNull = false, name = "notified", type = DbField.DataType.INTEGER)
    public int notified = 0;

    public int bitrate;

    public String url;

    /**
     * Records for different episodes or parts of the same movie count as equal here, which affects
     * list contains and remove. A null or non-PlayRecord argument yields false.
     */
    @Override
    public boolean equals(Object o) {
        PlayRecord record = o instanceof PlayRecord ? (PlayRecord) o : null;

        return record != null
                && (record.movieId == movieId);
    }

    /**
     * Requires a positive duration, so a length of 0 never counts as done. Position 120 of 120 is
     * finished; 119 of 120 is not.
     */
    public boolean isFinished() {
        return duration > 0 && position == duration;
    }

    @Override
    public String toString() {
        return "[" + "name=" + name + ", subName=" + subName
                + ", movieId=" + movieId + ", type=" + type
                + ", index=" + index + ",\u3000partIndex=" + partIndex
                + ", position=" + position + ", duration=" + duration
                + ", productId=" + productId + ", isOnline=" + isOnline
                + ", subid=" + subid + ", photoGallery=" + photoGallery
                + ", deviceType=" + deviceType + ", notified=" + notified
                + ", version=" + version + "]";
    }
}
