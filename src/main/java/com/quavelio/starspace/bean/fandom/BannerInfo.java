/*
 * Holds one banner or recommended-topic entry as public fields: image links, target link, author,
 * topic id, priority and title. It moves through Android Parcels, with writeToParcel and the
 * protected Parcel constructor handling the nine fields in the same order, and CREATOR hands
 * Parcel reading to BannerInfoCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements Parcelable {

    /**
     * fandomId : 0
     * imgUrl : pic.url
     * href : pic.href
     * nickName : 推荐榜
     * userImg : 用户头像
     * topicId : 话题id
     * priority : 头条推荐排序优先级
     * title : 推荐话题标题
     * halfSizeImg : 推荐图片封面
     */

    public Long fandomId;
    public String imgUrl;
    public String href;
    public String nickName;
    public String userImg;
    public long topicId;
    public int priority;
    public String title;
    public String halfSizeImg;

    public BannerInfo() {
    }

    protected BannerInfo(Parcel in) {
        // fandomId is a boxed Long read with readValue, which keeps a null written by writeValue
        // as null instead of forcing it to 0.
        fandomId = (Long) in.readValue(Long.class.getClassLoader());
        imgUrl = in.readString();
        href = in.readString();
        nickName = in.readString();
        userImg = in.readString();
        topicId = in.readLong();
        priority = in.readInt();
        title = in.readString();
        halfSizeImg = in.readString();
    }

    /**
     * Builds a debug string of all fields; text fields are wrapped in single quotes and print as
     * null when unset.
     */
    @Override
    public String toString() {
        return "BannerInfo{" +
                "fandomId=" + fandomId +
                ", imgUrl='" + imgUrl + '\'' +
                ", href='" + href + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", topicId=" + topicId +
                ", priority=" + priority +
                ", title='" + title + '\'' +
                ", halfSizeImg='" + halfSizeImg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type so that a null fandomId survives; the order
        // below must match the Parcel constructor.
        dest.writeValue(fandomId);
        dest.writeString(imgUrl);
        dest.writeString(href);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeLong(topicId);
        dest.writeInt(priority);
        dest.writeString(title);
        dest.writeString(halfSizeImg);
    }

    public static final Parcelable.Creator<BannerInfo> CREATOR = new BannerInfoCreator();
}
