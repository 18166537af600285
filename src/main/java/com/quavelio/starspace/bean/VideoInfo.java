/*
 * Data for one video as shown to the user: id, titles, detail text, image and stream addresses,
 * category, length, and play, like and comment counts, plus a like flag. Values are filled through
 * setters after the no-argument constructor, or restored from a parcel. writeToParcel and the
 * Parcel constructor share one field order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    private int videoId;    //视频id
    private String title;  //标题
    private String subtitle;  //副标题
    private String detail;    //详情
    private String imgUrl;    //视频图片
    private int category;     //视频分类
    private int playLen;      //视频时长
    private int viewNum;      //播放次数
    private int likeNum;      //喜欢次数
    private int commentNum;   //评论次数
    private String urlFlv;    //视频地址
    /**
     * No method here checks this flag or turns it into a boolean, so any int, including values
     * other than 0 and 1, passes through the getters, toString and the parcel unchanged.
     */
    private int isLike;       //是否点赞 0未点赞  1点赞

    /**
     * Leaves every int at 0 and every string at null until setters fill them.
     */
    public VideoInfo() {
    }


    /**
     * Reads the twelve fields in the order writeToParcel writes them: id, four strings, five ints,
     * the stream address, then the like flag. Any change to one side must be mirrored on the
     * other.
     */
    protected VideoInfo(Parcel in) {
        videoId = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        detail = in.readString();
        imgUrl = in.readString();
        category = in.readInt();
        playLen = in.readInt();
        viewNum = in.readInt();
        likeNum = in.readInt();
        commentNum = in.readInt();
        urlFlv = in.readString();
        isLike = in.readInt();
    }

    /**
     * Used by the platform to rebuild VideoInfo objects and arrays from a parcel through the
     * protected constructor.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public int getCategory() {
        return category;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getDetail() {
        return detail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the raw int flag; no boolean form is offered here.
     */
    public int getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getPlayLen() {
        return playLen;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlFlv() {
        return urlFlv;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setPlayLen(int playLen) {
        this.playLen = playLen;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlFlv(String urlFlv) {
        this.urlFlv = urlFlv;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints every field, wrapping strings in single quotes and showing a null string as null.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoId=" + videoId +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", detail='" + detail + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", category=" + category +
                ", playLen=" + playLen +
                ", viewNum=" + viewNum +
                ", likeNum=" + likeNum +
                ", commentNum=" + commentNum +
                ", urlFlv='" + urlFlv + '\'' +
                ", isLike=" + isLike +
                '}';
    }

    /**
     * Writes the same twelve fields in the order the Parcel constructor reads them; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(detail);
        dest.writeString(imgUrl);
        dest.writeInt(category);
        dest.writeInt(playLen);
        dest.writeInt(viewNum);
        dest.writeInt(likeNum);
        dest.writeInt(commentNum);
        dest.writeString(urlFlv);
        dest.writeInt(isLike);
    }

}
