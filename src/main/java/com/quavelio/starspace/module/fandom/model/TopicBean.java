/*
 * Represents one fan-group post: text, picture or video content, author profile, counters, video
 * playback and status fields, cover images and VIP data. Gson fills it from JSON, and it also
 * travels between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor must keep one shared field order. equals and hashCode look only at topicId, so
 * collections treat two beans for the same topic as one item even when their counts or content
 * differ.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TopicBean implements Parcelable {

    /**
     * Values for topicType, matching its inline codes: 0 for text, 1 for picture, 2 for video.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Codes 0 to 3 for userType.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_STAR = 1;

    public static final int USER_TYPE_EDITOR = 2;
    public static final int USER_TYPE_VIP = 3;

    /**
     * Codes for status, in the same 0 to 4 order as the comment on that field.
     */
    public static final int VIDEO_STATUS_CONVERTING = 0;
    public static final int VIDEO_STATUS_AVAILABLE = 1;
    public static final int VIDEO_STATUS_BANNED = 2;
    public static final int VIDEO_STATUS_DELETED = 3;
    public static final int VIDEO_STATUS_WRONG_CONVERT = 4;

    /**
     * Negative, so they fall outside the 0 to 4 range of the video status codes.
     */
    public static final int STATUS_SENDING = -1;
    public static final int STATUS_FAILED = -2;

    public String groupId;
    public String groupName;

    public String topicId;

    /**
     * Boxed and parceled with writeValue, so a missing user id stays null instead of becoming 0.
     */
    public Long userId;
    public int isSign;
    public String userName;
    public String userImage;
    public int userType;

    public String topicContent;
    public int topicType; // 0、普通文本贴	1、图文贴  2、视频贴

    public String videoId;
    public String screenshot;

    public String flvPlayaddr;
    public String mp4Playaddr;
    public int playlen;

    /**
     * Parceled with writeStringArray and createStringArray; a null array stays null after the
     * round trip.
     */
    public String[] imageUrls;
    public String[] thumbImageUrls;

    public int readNum;
    public int commentNum;
    public int likesNum;
    public int isLiked; // 0 没有点赞 1 已点赞
    public int hot;
    public int status;// 0 "视频转码中" 1 "正常视频状态"  2 "视频禁播" 3 "视频删除" 4 '转码异常'

    public String time;
    public String lastCommentTime; // 最新评论时间

    public String starName;// 明星名字
    public int isLight; // 是否支持（关注）明星，0、false  1、true
    public String commentId;
    public String fansFirstTopic;
    public String largeCoverImg; // 宽图
    public String topicTitle; // 标题（首页推荐卡片）
    public String smallCoverImg; // 方图
    public int vipLevel;

    /**
     * Gson reads and writes this field under the JSON key encodeparam instead of the field name.
     */
    @SerializedName(value = "encodeparam")
    public String encodeParam;


    public String vipTitle;

    public TopicBean() {
    }

    /**
     * Identity rests on topicId alone: two beans with topicId "42" but likesNum 5 and 6 are equal,
     * and two beans whose topicId is null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TopicBean)) return false;

        TopicBean that = (TopicBean) o;

        // The ternary avoids calling equals on a null topicId.
        return topicId != null ? topicId.equals(that.topicId) : that.topicId == null;

    }

    /**
     * Consistent with equals: it hashes only topicId, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return topicId != null ? topicId.hashCode() : 0;
    }

    /**
     * The read order must match writeToParcel exactly, and it is not declaration order:
     * smallCoverImg, vipLevel and encodeParam come before topicTitle and vipTitle, which are read
     * last.
     */
    protected TopicBean(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        topicId = in.readString();
        userId = (Long) in.readValue(Long.class.getClassLoader());
        isSign = in.readInt();
        userName = in.readString();
        userImage = in.readString();
        userType = in.readInt();
        topicContent = in.readString();
        topicType = in.readInt();
        videoId = in.readString();
        screenshot = in.readString();
        flvPlayaddr = in.readString();
        mp4Playaddr = in.readString();
        playlen = in.readInt();
        imageUrls=in.createStringArray();
        thumbImageUrls=in.createStringArray();
        readNum = in.readInt();
        commentNum = in.readInt();
        likesNum = in.readInt();
        isLiked = in.readInt();
        hot = in.readInt();
        status = in.readInt();
        time = in.readString();
        lastCommentTime = in.readString();
        starName = in.readString();
        isLight = in.readInt();
        commentId=in.readString();
        fansFirstTopic=in.readString();
        largeCoverImg=in.readString();
        smallCoverImg=in.readString();
        vipLevel = in.readInt();
        encodeParam = in.readString();
        topicTitle = in.readString();
        vipTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every one of the 35 instance fields; a new field must be written here and read at the
     * same position in the Parcel constructor, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(topicId);
        dest.writeValue(userId);
        dest.writeInt(isSign);
        dest.writeString(userName);
        dest.writeString(userImage);
        dest.writeInt(userType);
        dest.writeString(topicContent);
        dest.writeInt(topicType);
        dest.writeString(videoId);
        dest.writeString(screenshot);
        dest.writeString(flvPlayaddr);
        dest.writeString(mp4Playaddr);
        dest.writeInt(playlen);
        dest.writeStringArray(imageUrls);
        dest.writeStringArray(thumbImageUrls);
        dest.writeInt(readNum);
        dest.writeInt(commentNum);
        dest.writeInt(likesNum);
        dest.writeInt(isLiked);
        dest.writeInt(hot);
        dest.writeInt(status);
        dest.writeString(time);
        dest.writeString(lastCommentTime);
        dest.writeString(starName);
        dest.writeInt(isLight);
        dest.writeString(commentId);
        dest.writeString(fansFirstTopic);
        dest.writeString(largeCoverImg);
        dest.writeString(smallCoverImg);
        dest.writeInt(vipLevel);
        dest.writeString(encodeParam);
        dest.writeString(topicTitle);
        dest.writeString(vipTitle);
    }

    /**
     * Also used by StarTopicListBean and TopicListBean to rebuild each list element.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    /**
     * Built by plain concatenation; the arrays go through Arrays.toString so their contents print
     * rather than the array reference.
     */
    @Override
    public String toString() {
        return "LiveTopicBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", topicId='" + topicId + '\'' +
                ", userId=" + userId +
                ", isSign=" + isSign +
                ", userName='" + userName + '\'' +
                ", userImage='" + userImage + '\'' +
                ", userType=" + userType +
                ", topicContent='" + topicContent + '\'' +
                ", topicType=" + topicType +
                ", videoId='" + videoId + '\'' +
                ", screenshot='" + screenshot + '\'' +
                ", flvPlayaddr='" + flvPlayaddr + '\'' +
                ", mp4Playaddr='" + mp4Playaddr + '\'' +
                ", playlen=" + playlen +
                ", imageUrls=" + Arrays.toString(imageUrls) +
                ", thumbImageUrls=" + Arrays.toString(thumbImageUrls) +
                ", readNum=" + readNum +
                ", commentNum=" + commentNum +
                ", likesNum=" + likesNum +
                ", isLiked=" + isLiked +
                ", hot=" + hot +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", lastCommentTime='" + lastCommentTime + '\'' +
                ", starName='" + starName + '\'' +
                ", isLight=" + isLight +
                ", commentId='" + commentId + '\'' +
                ", fansFirstTopic='" + fansFirstTopic + '\'' +
                ", largeCoverImg='" + largeCoverImg + '\'' +
                ", smallCoverImg='" + smallCoverImg + '\'' +
                ", vipLevel=" + vipLevel +
                ", encodeParam='" + encodeParam + '\'' +
                '}';
    }
}
