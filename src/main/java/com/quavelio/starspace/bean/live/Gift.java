/*
 * Models one gift entry: display strings and numbers from the server, plus local state for its
 * animation download and its selection in the UI. Instances move between Android components as a
 * Parcelable, and only the fields listed in writeToParcel survive that trip. Download progress,
 * readiness, selection, zipList and sonGif come back at their defaults. Lists of gifts sort
 * ascending by order through compareTo, and clone gives a shallow copy whose sonGif is shared with
 * the source.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Gift implements Parcelable, Cloneable, Comparable<Gift> {

    /**
     * The seven string fields are public and also have getters and setters, so both paths reach
     * the same field.
     */
    public String giftId;
    public String giftName;// 礼物名字
    public String price;// 钻石成本
    public String giftImg;// 礼物缩略图
    public String zipUrl;// zip文件链接地址
    public String highLightText;// 高亮文字
    public String text;// 提示文字

    private int imageNum;   //直播间大礼物数字
    private int order;// 排序顺序
    /**
     * Set locally and never parceled, so a Gift rebuilt from a Parcel reports false until
     * setAnimReady is called again.
     */
    private boolean animReady;// 是否下载了全屏动画，本地标示
    /**
     * Also local only; a copy rebuilt from a Parcel starts at 0.
     */
    private int downLoadProgress;// 下载进度
    private GiftSonGif sonGif;
    private String zipList;//小动画下载链接
    private boolean selected;
    private int atype; //推广礼物类别
    private int combo; //是否连击
    private long duration;
    private String backImg;
    private String giveNickName;

    @Override
    public String toString() {
        return "Gift{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", price='" + price + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", highLightText='" + highLightText + '\'' +
                ", text='" + text + '\'' +
                ", imageNum=" + imageNum +
                ", order=" + order +
                ", animReady=" + animReady +
                ", downLoadProgress=" + downLoadProgress +
                ", selected=" + selected +
                ", atype=" + atype +
                ", combo=" + combo +
                ", duration=" + duration +
                ",giveNickName=" +giveNickName +
                '}';
    }

    public GiftSonGif getSonGif() {
        return sonGif;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPrice() {
        return price;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public String getText() {
        return text;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getOrder() {
        return order;
    }

    public int getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(int downLoadProgress) {
        this.downLoadProgress = downLoadProgress;
    }

    public boolean isAnimReady() {
        return animReady;
    }

    public void setAnimReady(boolean animReady) {
        this.animReady = animReady;
    }

    public String getZipList() {
        return zipList;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Splits zipUrl at each '?' and returns the last piece, so "x/y.zip?v=17" gives "v=17". A URL
     * without '?' comes back whole, and a trailing '?' is dropped by split, so "x.zip?" gives
     * "x.zip". A null or empty zipUrl gives "".
     */
    public String getTimestamp() {
        if (TextUtils.isEmpty(zipUrl)) {
            return "";
        }

        final String[] split = zipUrl.split("\\?");
        return split[split.length - 1];
    }

    public void setSonGif(GiftSonGif sonGif) {
        this.sonGif = sonGif;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setZipList(String zipList) {
        this.zipList = zipList;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format. The Parcel constructor reads the same fields in
        // the same order, so adding or moving a field here needs the matching change there.
        dest.writeString(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.price);
        dest.writeString(this.giftImg);
        dest.writeString(this.zipUrl);
        dest.writeString(this.highLightText);
        dest.writeString(this.text);
        dest.writeInt(this.imageNum);
        dest.writeInt(this.order);
        dest.writeInt(this.atype);
        dest.writeInt(combo);
        dest.writeLong(duration);
        dest.writeString(this.backImg);
        dest.writeString(this.giveNickName);
    }

    public Gift() {
    }

    /**
     * Reads the fields back in exactly writeToParcel's order. atype and combo are both ints, so
     * swapping them on one side would still read without error but would exchange their values.
     */
    protected Gift(Parcel in) {
        this.giftId = in.readString();
        this.giftName = in.readString();
        this.price = in.readString();
        this.giftImg = in.readString();
        this.zipUrl = in.readString();
        this.highLightText = in.readString();
        this.text = in.readString();
        this.imageNum = in.readInt();
        this.order = in.readInt();
        this.atype = in.readInt();
        this.combo = in.readInt();
        this.duration = in.readLong();
        this.backImg = in.readString();
        this.giveNickName = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild gifts, and arrays of gifts, from
     * a Parcel.
     */
    public static final Parcelable.Creator<Gift> CREATOR = new Parcelable.Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    @Override
    public Object clone() {
        Object gift = null;

        // Object.clone copies each field as is, so the strings and sonGif are shared references.
        // The catch cannot fire while Gift implements Cloneable, but if it did the method would
        // return null.
        try {
            gift = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return gift;
    }

    @Override
    public int compareTo(Gift another) {
        // Sorts ascending by order: order 2 against order 5 gives -3, so the first sorts ahead.
        // Equal orders give 0, and a stable sort then keeps their relative place.
        return this.order - another.order;
    }

    public int getAtype() {
        return atype;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getGiveNickName() {
        return giveNickName;
    }

    public void setGiveNickName(String giveNickName) {
        this.giveNickName = giveNickName;
    }
}
