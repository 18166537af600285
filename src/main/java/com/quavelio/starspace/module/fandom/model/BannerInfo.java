/*
 * Carries one banner entry (image, link, poster name and avatar, topic id, priority, title and a
 * half-size image) and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two must change together.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerInfo implements Parcelable {

    /**
     * Boxed so it can be null; writeValue and readValue carry a null through the parcel, while the
     * primitive topicId and priority fall back to 0.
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

    /**
     * Must read fields in exactly the order writeToParcel writes them; any mismatch shifts every
     * later read onto the wrong field.
     */
    protected BannerInfo(Parcel in) {
        fandomId = (Long) in.readValue(Long.class.getClassLoader());
        imgUrl = in.readString();
        href = in.readString();
        nickName = in.readString();
        userImg = in.readString();
        topicId= in.readLong();
        priority = in.readInt();
        title=in.readString();
        halfSizeImg=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * empty array.
     */
    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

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
}
