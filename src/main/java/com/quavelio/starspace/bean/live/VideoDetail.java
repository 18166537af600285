/*
 * Holds one live or replay video as it comes from the server, and passes it between Android
 * components as a Parcelable. Gson fills the public fields, using @SerializedName for the
 * lowercase keys. The Parcel constructor and writeToParcel copy the fields one by one in a fixed
 * order that both sides must share. The helper methods check the status code, parse the count
 * fields (stored as strings) into longs, compare the question and gift time windows with the
 * device clock, and work out the elapsed play length from playTime. isMyLive links the video to
 * the signed-in user held by Global.
 */
package com.quavelio.starspace.bean.live;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavelio.starspace.Global;
import com.quavelio.starspace.bean.User;
import com.quavelio.starspace.module.star.model.Star;

import java.util.List;

public class VideoDetail implements Parcelable {
    /**
     * Rebuilds an instance on the receiving side by passing the Parcel to the Parcel constructor;
     * newArray only allocates an empty array.
     */
    public static final Creator<VideoDetail> CREATOR = new Creator<VideoDetail>() {
        @Override
        public VideoDetail createFromParcel(Parcel source) {
            return new VideoDetail(source);
        }

        @Override
        public VideoDetail[] newArray(int size) {
            return new VideoDetail[size];
        }
    };
    /* 直播状态 直播未开始*/
    public static final int STATUS_PREPARE = 1;
    /* 直播中 */
    public static final int STATUS_LIVE = 2;
    /*直播已结束 */
    public static final int STATUS_END = 3;
    /*回看 */
    public static final int STATUS_REPLAY = 4;
    public static final int STATUS_PAUSE = 100;
    /*
     * 直播类型
     */
    public static final int STAR_LIVE = 1;
    public static final int SED_LIVE = 2;
    public static final int PLATFORM_LIVE = 3;
    public static final int OTHER_LIVE = 4;
    public static final int EDITOR_LIVE = 5;
    public static final int CYBER_STAR_LIVE = 6;

    public static final int TYPE_AUTH_OFFICIAL = 0;
    public static final int TYPE_STAR_OFFICIAL = 1;
    public static final int TYPE_STAR_PRIVATE = 2;

    public String title;
    public String summary;
    public String publisher;
    /**
     * Start time in epoch milliseconds, since initPlayLen subtracts it from
     * System.currentTimeMillis().
     */
    public long playTime;
    public int liveType;
    /**
     * Compared with the STATUS_ constants by isLiving, isEnd, isReplay and isBeforeLive;
     * getQuestionState treats STATUS_END and STATUS_REPLAY as a closed question window.
     */
    public int status;
    public String screenshot;
    //回看地址，直播地址
    public List<VideoAddr> playAddr;

    //直播回放切片列表
    public List<VideoSlice> backPlayAddr;
    /**
     * These counts are kept as strings; getAums, getViewNum and getLikes parse them and fall back
     * to 0.
     */
    public String audience;
    public String playNum;
    public String viewNum;
    /**
     * volatile so that a value written by setLikes on one thread is seen by a getLikes call on
     * another thread without locking.
     */
    public volatile String likes;
    public int priseCount;

    @SerializedName("seqid")
    public String seqId;
    /**
     * isFree() treats only the exact string "1" as free; null or any other value means not free.
     */
    public String isFree;
    @SerializedName("playlen")
    public int playLen;       //拉流进行的时长
    @SerializedName("freeplaylen")
    public int freePlayLen;   //试映时长
    public String tag;
    public String comments;
    public String questionNum;
    public int tagId;
    public String starActiveIds;
    @SerializedName("encodeparam")
    public String encodeParam;
    public String relaVedioId;
    public long createTime;
    /**
     * The four window bounds are decimal strings of epoch milliseconds, parsed again on every call
     * to getQuestionState and getGiftState.
     */
    public String questionStartTime;
    public String questionEndTime;
    public String giftStartTime;
    public String giftEndTime;
    public VideoInfoAttr whAttr;//后台管理属性
    public User createUser;
    public String pushStreamAddr;
    public boolean priseState;
    public String shareImg;
    public String topic;
    public MarketBean market;
    public List<Star> activeStars;
    public int barrage;
    public int totalBarrage;
    public int busiType;
    //视频位置
    public String position = "\u706b\u661f";
    public int endType;

    public VideoDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parcel data has no field tags, so adding or
     * reordering a field on only one side shifts every later value into the wrong field.
     */
    public VideoDetail(Parcel in) {
        this.seqId = in.readString();
        this.playLen = in.readInt();
        this.freePlayLen = in.readInt();
        this.isFree = in.readString();
        // createTypedArrayList returns null when a null list was written, so playAddr and
        // backPlayAddr can be null after unparcelling.
        this.playAddr = in.createTypedArrayList(VideoAddr.CREATOR);
        this.backPlayAddr = in.createTypedArrayList(VideoSlice.CREATOR);

        this.title = in.readString();
        this.summary = in.readString();
        this.publisher = in.readString();
        this.playTime = in.readLong();
        this.liveType = in.readInt();
        this.status = in.readInt();
        this.screenshot = in.readString();
        this.tag = in.readString();
        this.audience = in.readString();
        this.playNum = in.readString();
        this.viewNum = in.readString();
        this.likes = in.readString();
        this.comments = in.readString();
        this.questionNum = in.readString();
        this.encodeParam = in.readString();
        this.market = in.readParcelable(MarketBean.class.getClassLoader());
        this.createTime = in.readLong();
        this.starActiveIds = in.readString();
        this.activeStars = in.createTypedArrayList(Star.CREATOR);
        this.tagId = in.readInt();
        this.relaVedioId = in.readString();
        this.questionStartTime = in.readString();
        this.questionEndTime = in.readString();
        this.giftStartTime = in.readString();
        this.giftEndTime = in.readString();
        this.pushStreamAddr = in.readString();
        this.priseCount = in.readInt();
        // The boolean travels as one byte, where non-zero means true, to match writeByte in
        // writeToParcel.
        this.priseState = in.readByte() != 0;
        this.shareImg = in.readString();
        this.createUser = in.readParcelable(User.class.getClassLoader());
        this.busiType = in.readInt();
        this.position = in.readString();
        this.whAttr = in.readParcelable(VideoInfoAttr.class.getClassLoader());
        this.topic = in.readString();
        this.endType = in.readInt();
        this.barrage = in.readInt();
        this.totalBarrage = in.readInt();
    }

    public VideoInfoAttr getWhAttr() {
        return whAttr;
    }

    public void setWhAttr(VideoInfoAttr whAttr) {
        this.whAttr = whAttr;
    }

    /**
     * Returns null when the video came without market data; otherwise returns the market's share
     * page address.
     */
    public String getShareUrl() {
        if (market == null) {
            return null;
        }
        return market.getAppVedioShareH5Url();
    }

    /**
     * False when nobody is signed in or the creator is unknown; otherwise compares the uid of
     * Global.getUser() with the uid of createUser.
     */
    public boolean isMyLive(){
        return Global.getUser() != null && createUser != null && Global.getUser().getUid() == createUser.getUid();
    }

    public boolean isLiving() {
        return STATUS_LIVE == status;
    }

    public boolean isEnd() {
        return STATUS_END == status;
    }

    public boolean isReplay() {
        return STATUS_REPLAY == status;
    }

    public boolean isPause() {
        return false;
    }

    public boolean isBeforeLive() {
        return STATUS_PREPARE == status;
    }

    public boolean isFree() {
        return "1".equals(isFree);
    }

    /**
     * Parses viewNum. Null or empty gives 0 without parsing. Text such as "1.2k" throws
     * NumberFormatException, which is printed and also gives 0.
     */
    public long getViewNum() {
        long view = 0;
        if (!TextUtils.isEmpty(viewNum)) {
            try {
                view = Long.parseLong(viewNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Applies the same parse-or-zero rule as getViewNum to the audience string.
     */
    public long getAums() {
        long aums = 0;
        if (!TextUtils.isEmpty(audience)) {
            try {
                aums = Long.parseLong(audience);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return aums;
    }

    /**
     * Applies the same parse-or-zero rule to the likes string; setLikes does the reverse
     * conversion.
     */
    public long getLikes() {
        long likeNum = 0;
        if (!TextUtils.isEmpty(likes)) {
            try {
                likeNum = Long.parseLong(likes);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return likeNum;
    }

    /**
     * 活动时间段状态
     */
    public enum TIME_STATE {
        BEFORE,
        ING,
        END;
    }

    /*根据系统时间获取当前时间 在活动外 活动中 还是活动结束*/
    public TIME_STATE getQuestionState() {
        // A finished or replayed video reports END without reading the window fields at all.
        if (isEnd() || isReplay()) {
            return TIME_STATE.END;
        }
        // Precondition: both bounds hold decimal epoch milliseconds. Null or any other text makes
        // Long.parseLong throw NumberFormatException out of this method.
        long quStart = Long.parseLong(questionStartTime);
        long quEnd = Long.parseLong(questionEndTime);
        long now = System.currentTimeMillis();
        // Both bounds are inclusive. With quStart 1000 and quEnd 2000: now 999 gives BEFORE, now
        // 2000 gives ING, and now 2001 gives END.
        if (quStart > now) {
            return TIME_STATE.BEFORE;
        } else if (now > quEnd) {
            return TIME_STATE.END;
        } else {
            return TIME_STATE.ING;
        }
    }

    /**
     * Uses the same comparison as getQuestionState but for the gift window. It has no early return
     * based on the video status, so both time strings are always parsed and must be numeric.
     */
    public TIME_STATE getGiftState() {
        long quStart = Long.parseLong(giftStartTime);
        long quEnd = Long.parseLong(giftEndTime);
        long now = System.currentTimeMillis();
        if (quStart > now) {
            return TIME_STATE.BEFORE;
        } else if (now > quEnd) {
            return TIME_STATE.END;
        } else {
            return TIME_STATE.ING;
        }
    }

    /* 按毫秒差四舍五入换算成秒 */
    public void initPlayLen() {
        // Adding 500 before dividing by 1000 rounds to the nearest second: a 12,499 ms difference
        // gives 12 and a 12,500 ms difference gives 13. Global.tolerance is taken off the current
        // time first. If playTime is still in the future the result is zero or negative, because
        // integer division truncates toward zero: -700 ms gives 0 and -1,600 ms gives -1.
        this.playLen = (int) ((System.currentTimeMillis() - Global.tolerance - playTime + 500L) / 1000L);
    }

    public void setLikes(long l) {
        // Stores the count as its decimal string, so getLikes and parcelling both see the same
        // value.
        this.likes = String.valueOf(l);
    }

    public User getCreateUser() {
        return createUser;
    }

    public void setCreateUser(User createUser) {this.createUser = createUser;}

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seqId);
        dest.writeInt(this.playLen);
        dest.writeInt(this.freePlayLen);
        dest.writeString(this.isFree);
        dest.writeTypedList(this.playAddr);
        dest.writeTypedList(this.backPlayAddr);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.publisher);
        dest.writeLong(this.playTime);
        dest.writeInt(this.liveType);
        dest.writeInt(this.status);
        dest.writeString(this.screenshot);
        dest.writeString(this.tag);
        dest.writeString(this.audience);
        dest.writeString(this.playNum);
        dest.writeString(this.viewNum);
        dest.writeString(this.likes);
        dest.writeString(this.comments);
        dest.writeString(this.questionNum);
        dest.writeString(this.encodeParam);
        // writeParcelable stores the class name before the object's own fields, so a null value
        // and the concrete type both survive; the constructor passes a class loader to read them
        // back.
        dest.writeParcelable(this.market, flags);
        dest.writeLong(this.createTime);
        dest.writeString(this.starActiveIds);
        dest.writeTypedList(this.activeStars);
        dest.writeInt(this.tagId);
        dest.writeString(this.relaVedioId);
        dest.writeString(this.questionStartTime);
        dest.writeString(this.questionEndTime);
        dest.writeString(this.giftStartTime);
        dest.writeString(this.giftEndTime);
        dest.writeString(this.pushStreamAddr);
        dest.writeInt(this.priseCount);
        dest.writeByte(this.priseState ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImg);
        dest.writeParcelable(this.createUser, flags);
        dest.writeInt(this.busiType);
        dest.writeString(this.position);
        dest.writeParcelable(this.whAttr, flags);
        dest.writeString(this.topic);
        dest.writeInt(this.endType);
        dest.writeInt(this.barrage);
        dest.writeInt(this.totalBarrage);
    }

    @Override
    public String toString() {
        return "VideoDetail{" +
                "seqId='" + seqId + '\'' +
                ", playLen=" + playLen +
                ", freePlayLen=" + freePlayLen +
                ", isFree='" + isFree + '\'' +
                ", playAddr=" + playAddr +
                ", backPlayAddr=" + backPlayAddr +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", publisher='" + publisher + '\'' +
                ", playTime=" + playTime +
                ", liveType=" + liveType +
                ", status=" + status +
                ", screenshot='" + screenshot + '\'' +
                ", tag='" + tag + '\'' +
                ", audience='" + audience + '\'' +
                ", playNum='" + playNum + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", likes='" + likes + '\'' +
                ", comments='" + comments + '\'' +
                ", questionNum='" + questionNum + '\'' +
                ", encodeParam='" + encodeParam + '\'' +
                ", market=" + market +
                ", createTime=" + createTime +
                ", starActiveIds='" + starActiveIds + '\'' +
                ", activeStars=" + activeStars +
                ", tagId=" + tagId +
                ", relaVedioId='" + relaVedioId + '\'' +
                ", questionStartTime='" + questionStartTime + '\'' +
                ", questionEndTime='" + questionEndTime + '\'' +
                ", giftStartTime='" + giftStartTime + '\'' +
                ", giftEndTime='" + giftEndTime + '\'' +
                ", pushStreamAddr='" + pushStreamAddr + '\'' +
                ", priseCount=" + priseCount +
                ", priseState=" + priseState +
                ", shareImg='" + shareImg + '\'' +
                ", createUser=" + createUser +
                ", busiType=" + busiType +
                ", position='" + position + '\'' +
                ", whAttr=" + whAttr +
                ", topic='" + topic + '\'' +
                ", endType=" + endType +
                ", barrage=" + barrage +
                ", totalBarrage=" + totalBarrage +
                '}';
    }
}
