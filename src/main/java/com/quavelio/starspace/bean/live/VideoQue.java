/*
 * Represents one question a user asked during a video. It holds the asker's profile, the star the
 * question targets and the video id, and travels between components as a Parcelable. userType
 * decides the badge: "2" marks an editor and "3" a VIP. getVipLevelDrawable turns that badge and
 * vipLevel into an icon from the app resources. Two questions count as equal when their userId and
 * createTime match, whatever their content.
 */
package com.quavelio.starspace.bean.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.R;

public class VideoQue implements Parcelable {

    public static final Creator<VideoQue> CREATOR = new Creator<VideoQue>() {
        @Override
        public VideoQue createFromParcel(Parcel source) {
            return new VideoQue(source);
        }

        @Override
        public VideoQue[] newArray(int size) {
            return new VideoQue[size];
        }
    };

    public String seqid;

    /*问题用户id*/
    public String userId;
    /*用户类型*/
    public String userType;
    public String userNickName;
    public String userImg;
    public String content;
    /*提问时间*/
    public String createTime;
    //星id
    public String targetStarId;
    public String targetStarName;
    public String targetStarImg;

    /** 视频id */
    public String vedioId;
    public String vipTitle;
    /** vip等级 */
    public int vipLevel;


    public VideoQue() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, then reads vipLevel as an
     * int.
     */
    protected VideoQue(Parcel in) {
        this.seqid = in.readString();
        this.userId = in.readString();
        this.userType = in.readString();
        this.userNickName = in.readString();
        this.userImg = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();

        this.targetStarId = in.readString();
        this.targetStarName = in.readString();
        this.targetStarImg = in.readString();
        this.vedioId = in.readString();
        this.vipLevel=in.readInt();
    }

    /**
     * Only the exact string "2" counts as an editor; null or any other value gives false.
     */
    private boolean isEditor(){
        return "2".equals(userType);
    }

    public boolean isVip() {
        return "3".equals(userType);
    }

    /**
     * True for either the editor or the VIP userType value.
     */
    public boolean hasTailIcon(){
        return isVip() || isEditor();
    }

    /**
     * An editor always gets the official-user icon, whatever vipLevel is. Otherwise levels 1 to 7
     * pick the matching VIP icon, and any other level, such as 0 or 8, falls back to the
     * transparent drawable. Each branch loads a drawable.
     */
    public Drawable getVipLevelDrawable(Context context) {
        Resources resources = context.getResources();
        Drawable drawable;
        if (isEditor()){
            drawable = resources.getDrawable(R.mipmap.ic_official_user);
        }else {
            //其他等级用transparent图
            switch (vipLevel) {
                case 1:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_1);
                    break;
                case 2:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_2);
                    break;
                case 3:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_3);
                    break;
                case 4:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_4);
                    break;
                case 5:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_5);
                    break;
                case 6:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_6);
                    break;
                case 7:
                    drawable = resources.getDrawable(R.mipmap.ic_vip_7);
                    break;
                default:
                    drawable = resources.getDrawable(R.drawable.transparent);
                    break;
            }
        }
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seqid);
        dest.writeString(this.userId);
        dest.writeString(this.userType);
        dest.writeString(this.userNickName);
        dest.writeString(this.userImg);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.targetStarId);
        dest.writeString(this.targetStarName);
        dest.writeString(this.targetStarImg);
        dest.writeString(this.vedioId);
        dest.writeInt(this.vipLevel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoQue)) return false;

        VideoQue videoQue = (VideoQue) o;

        if (userId != null ? !userId.equals(videoQue.userId) : videoQue.userId != null) return false;
        return createTime != null ? createTime.equals(videoQue.createTime) : videoQue.createTime == null;

    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }
}
