/*
 * Represents one comment in a live video feed, which may also describe a gift sent (gift id, name,
 * count, price and star). userType picks the badge: "3" counts as VIP and "2" as editor, and
 * getVipLevelDrawable turns that and vipLevel into an icon. Instances are Parcelable, with all
 * fields written and read in declaration order. Two comments are equal when userId and createTime
 * match, so sets and maps treat them as one entry whatever their content.
 */
package com.quavelio.starspace.bean.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.R;

public class VideoComments implements Parcelable {
    public String seqid;
    public String userId;
    public String userType; //2- 官方运营 3- VIP
    public String userNickName;
    public String userImg;
    public String content;
    public String createTime;
    public int commentType;
    public long giftId;
    public long starId;
    public String starName;
    public int giftNum;
    public String giftName;
    public String highLightText;
    public int giftPrice;
    public long vedioId;
    public int vipLevel;
    public String vipTitle;

    public VideoComments() {
    }

    /**
     * True only for userType "3" or "2". Any other value, including null, gives false, because the
     * literal is the receiver of equals.
     */
    public boolean hasTailIcon() {
        return isVip() || isEditor();
    }

    public boolean isVip() {
        return "3".equals(userType);
    }

    public boolean isEditor(){
        return "2".equals(userType);
    }

    /**
     * Leaves out highLightText, vipLevel and vipTitle.
     */
    @Override
    public String toString() {
        return "VideoComments{" +
                "seqid='" + seqid + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", commentType=" + commentType +
                ", giftId=" + giftId +
                ", starId=" + starId +
                ", starName='" + starName + '\'' +
                ", giftNum=" + giftNum +
                ", giftName='" + giftName + '\'' +
                ", giftPrice=" + giftPrice +
                ", vedioId=" + vedioId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format read back by the Parcel constructor. Several neighbours
        // share a type (giftId, starId and vedioId are longs), so a reorder on one side would read
        // without error but swap values.
        dest.writeString(this.seqid);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.userNickName);
        dest.writeString(this.userImg);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.commentType);
        dest.writeLong(this.giftId);
        dest.writeLong(this.starId);
        dest.writeString(this.starName);
        dest.writeInt(this.giftNum);
        dest.writeString(this.giftName);
        dest.writeString(this.highLightText);
        dest.writeInt(this.giftPrice);
        dest.writeLong(this.vedioId);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.vipTitle);
    }

    /**
     * Reads in exactly the order that writeToParcel writes, so any field added there must be read
     * here at the same position.
     */
    protected VideoComments(Parcel in) {
        this.seqid = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
        this.userNickName = in.readString();
        this.userImg = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.commentType = in.readInt();
        this.giftId = in.readLong();
        this.starId = in.readLong();
        this.starName = in.readString();
        this.giftNum = in.readInt();
        this.giftName = in.readString();
        this.highLightText = in.readString();
        this.giftPrice = in.readInt();
        this.vedioId = in.readLong();
        this.vipLevel = in.readInt();
        this.vipTitle = in.readString();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // instanceof, unlike getClass, lets a subclass instance compare equal to a plain
        // VideoComments.
        if (!(o instanceof VideoComments)) return false;

        VideoComments that = (VideoComments) o;

        // Only userId and createTime decide identity, and null matches null: two comments by user
        // "7" at the same createTime are equal even if their content differs.
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return createTime != null ? createTime.equals(that.createTime) : that.createTime == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, combined as 31 * hash(userId) + hash(createTime),
        // with 0 for a null field, so equal comments hash alike.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }

    /**
     * Resolves the badge through the context's Resources. Each call builds a fresh Drawable rather
     * than caching one.
     */
    public Drawable getVipLevelDrawable(Context context) {
        Resources r = context.getResources();
        Drawable drawable;

        // isEditor is checked first, so a userType "2" comment gets the official icon and never a
        // VIP level icon, whatever its vipLevel.
        if (isEditor()) {
            drawable = r.getDrawable(R.mipmap.ic_official_user);
        } else {
            switch (vipLevel) {
                case 1:
                    drawable = r.getDrawable(R.mipmap.ic_vip_1);
                    break;

                case 2:
                    drawable = r.getDrawable(R.mipmap.ic_vip_2);
                    break;

                case 3:
                    drawable = r.getDrawable(R.mipmap.ic_vip_3);
                    break;

                case 4:
                    drawable = r.getDrawable(R.mipmap.ic_vip_4);
                    break;

                case 5:
                    drawable = r.getDrawable(R.mipmap.ic_vip_5);
                    break;

                case 6:
                    drawable = r.getDrawable(R.mipmap.ic_vip_6);
                    break;

                case 7:
                    drawable = r.getDrawable(R.mipmap.ic_vip_7);
                    break;

                // Covers 0, negatives and anything above 7: vipLevel 8, for example, gives the
                // transparent drawable.
                default:
                    drawable = r.getDrawable(R.drawable.transparent);
            }
        }

        return drawable;
    }

    /**
     * Android finds this field by name to rebuild comments, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<VideoComments> CREATOR =
            new Parcelable.Creator<VideoComments>() {
                @Override
                public VideoComments createFromParcel(Parcel source) {
                    return new VideoComments(source);
                }

                @Override
                public VideoComments[] newArray(int size) {
                    return new VideoComments[size];
                }
            };
}
