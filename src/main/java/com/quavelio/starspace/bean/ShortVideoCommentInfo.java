/*
 * Holds a comment on a short video as a source side and a target side, each with comment id, user
 * id, user type, VIP level, nickname and image, plus shared content and publish time. The only
 * constructor takes a Parcel, so each instance starts from parcelled data, usually through
 * CREATOR, and the setters adjust fields afterwards. writeToParcel writes fourteen values in the
 * order the constructor reads them: the source block, then the target block, then content and
 * pubTime.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoCommentInfo implements Parcelable{

    /**
     * Comment ids are int while user ids are long, and the parcel methods use readInt/writeInt and
     * readLong/writeLong to match; changing a field's type means changing both calls.
     */
    private int srcCommentId;
    private int targetCommentId;

    private int srcVipLevel;
    private int targetVipLevel;

    private int srcUserType;
    private int targetUserType;

    private long srcId;
    private long targetId;

    private String srcNick;
    private String srcImg;

    private String targetNick;
    private String targetImg;

    private String vipTitle;

    private String content;
    private String pubTime;

    /**
     * Mirrors writeToParcel call for call; a read of the wrong width, such as readInt for srcId,
     * would leave every later value misaligned.
     */
    protected ShortVideoCommentInfo(Parcel in) {
        srcCommentId = in.readInt();
        srcId = in.readLong();
        srcUserType = in.readInt();
        srcVipLevel = in.readInt();
        srcNick = in.readString();
        srcImg = in.readString();
        targetCommentId = in.readInt();
        targetId = in.readLong();
        targetUserType = in.readInt();
        targetVipLevel = in.readInt();
        targetNick = in.readString();
        targetImg = in.readString();
        content = in.readString();
        pubTime = in.readString();
    }

    /**
     * Android locates this by the public static field named CREATOR, so its name and modifiers
     * must stay as they are; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ShortVideoCommentInfo> CREATOR = new Creator<ShortVideoCommentInfo>() {
        @Override
        public ShortVideoCommentInfo createFromParcel(Parcel in) {
            return new ShortVideoCommentInfo(in);
        }

        @Override
        public ShortVideoCommentInfo[] newArray(int size) {
            return new ShortVideoCommentInfo[size];
        }
    };

    /**
     * Returns 0 because no parcelled value is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The accessors below read and assign fields directly, with no checks, so nulls and any
     * numeric value are accepted.
     */
    public String getContent() {
        return content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getSrcCommentId() {
        return srcCommentId;
    }

    public long getSrcId() {
        return srcId;
    }

    public String getSrcImg() {
        return srcImg;
    }

    public String getSrcNick() {
        return srcNick;
    }

    public int getSrcUserType() {
        return srcUserType;
    }

    public int getSrcVipLevel() {
        return srcVipLevel;
    }

    public int getTargetCommentId() {
        return targetCommentId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTargetImg() {
        return targetImg;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public int getTargetUserType() {
        return targetUserType;
    }

    public int getTargetVipLevel() {
        return targetVipLevel;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSrcCommentId(int srcCommentId) {
        this.srcCommentId = srcCommentId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public void setSrcImg(String srcImg) {
        this.srcImg = srcImg;
    }

    public void setSrcNick(String srcNick) {
        this.srcNick = srcNick;
    }

    public void setSrcUserType(int srcUserType) {
        this.srcUserType = srcUserType;
    }

    public void setSrcVipLevel(int srcVipLevel) {
        this.srcVipLevel = srcVipLevel;
    }

    public void setTargetCommentId(int targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetImg(String targetImg) {
        this.targetImg = targetImg;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUserType(int targetUserType) {
        this.targetUserType = targetUserType;
    }

    public void setTargetVipLevel(int targetVipLevel) {
        this.targetVipLevel = targetVipLevel;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    /**
     * Writes the source block before the target block. Since a Parcel carries no field names,
     * moving the targetId write ahead of targetCommentId, for example, would make the reader
     * misread both values and every value after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(srcCommentId);
        dest.writeLong(srcId);
        dest.writeInt(srcUserType);
        dest.writeInt(srcVipLevel);
        dest.writeString(srcNick);
        dest.writeString(srcImg);
        dest.writeInt(targetCommentId);
        dest.writeLong(targetId);
        dest.writeInt(targetUserType);
        dest.writeInt(targetVipLevel);
        dest.writeString(targetNick);
        dest.writeString(targetImg);
        dest.writeString(content);
        dest.writeString(pubTime);
    }
}
