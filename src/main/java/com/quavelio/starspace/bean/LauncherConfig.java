/*
 * Carries one launcher entry made of a type code, a business number, a link and two long dates,
 * and lets it travel between Android components as a Parcelable. writeToParcel writes the five
 * fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * LauncherConfigCreator, exposed through CREATOR, calls that constructor when the platform
 * unparcels an instance.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LauncherConfig implements Parcelable {

    /**
     * Plain int type code; this class defines no constants for it, so callers decide what its
     * values mean.
     */
    private int type;
    //业务编号
    private int bizNo;
    //超链接
    private String href;
    //上架日期
    private long startData;
    //下架日期
    private long expireDate;

    public LauncherConfig() {
    }

    public static Creator<LauncherConfig> getCREATOR() {
        return CREATOR;
    }

    public int getBizNo() {
        return bizNo;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getHref() {
        return href;
    }

    public long getStartData() {
        return startData;
    }

    public int getType() {
        return type;
    }

    public void setBizNo(int bizNo) {
        this.bizNo = bizNo;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setStartData(long startData) {
        this.startData = startData;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SplashConfig{" +
                "type=" + type +
                ", bizNo=" + bizNo +
                ", href='" + href + '\'' +
                ", startData=" + startData +
                ", expireDate=" + expireDate +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including the int, int, String,
     * long, long pattern; changing one side alone would misread every later value.
     */
    protected LauncherConfig(Parcel in) {
        type = in.readInt();
        bizNo = in.readInt();
        href = in.readString();
        startData = in.readLong();
        expireDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(bizNo);
        dest.writeString(href);
        dest.writeLong(startData);
        dest.writeLong(expireDate);
    }

    public static final Creator<LauncherConfig> CREATOR = new LauncherConfigCreator();
}
