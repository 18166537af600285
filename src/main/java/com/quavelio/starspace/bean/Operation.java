/*
 * Holds one operation slot in public fields that callers read and write directly, and sends it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor share one
 * field order, and OperationCreator behind CREATOR calls that constructor when unparceling.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Operation implements Parcelable {
    /**
     * Named values for type; nothing here checks that type holds one of them, so any other int
     * passes through parceling unchanged.
     */
    public static final int TYPE_APP = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_H5 = 3;
    public int type; // 行为：1.打开app 2.进入明星空间 3.H5
    public String title;// 运营位标题
    public String icon; // 运营位图标
    public String videoId; // 影片id
    public long userId; //明星id
    public String href; //h5跳转链接
    public long startTime; //上架时间
    public long endTime; //下架时间

    public Operation() {
    }

    public static final Creator<Operation> CREATOR = new OperationCreator();

    @Override
    public String toString() {
        return "Operation{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", videoId='" + videoId + '\'' +
                ", userId=" + userId +
                ", href='" + href + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Must read in the order writeToParcel writes, with userId as a long between the videoId and
     * href strings and the two times as longs at the end.
     */
    protected Operation(Parcel in) {
        type = in.readInt();
        title = in.readString();
        icon = in.readString();
        videoId = in.readString();
        userId = in.readLong();
        href = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(videoId);
        dest.writeLong(userId);
        dest.writeString(href);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

}
