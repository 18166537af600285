/*
 * Holds one topic post from a group as a Parcelable: who posted it, its text, picture or video
 * content, its counters and its state. The protected Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, and CREATOR reaches that constructor through
 * TopicBeanCreator. Equality and hashing look only at topicId, so sets and list lookups treat two
 * copies of one topic as the same item even when their counters differ.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TopicBean implements Parcelable {

    /**
     * Codes stored in topicType; picture topics use imageUrls and thumbImageUrls, while video
     * topics use the video fields.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Negative codes, so they cannot clash with the 0 to 4 range used by the VIDEO_STATUS_
     * constants below.
     */
    public static final int STATUS_SENDING = -1;
    public static final int STATUS_FAILED = -2;
    /**
     * Codes 0 to 3 for the kind of user who posted, compared against userType.
     */
    public static final int USER_TYPE_NORMAL = 0;
    public static final int USER_TYPE_STAR = 1;
    public static final int USER_TYPE_EDITOR = 2;
    public static final int USER_TYPE_VIP = 3;
    /**
     * Android finds the rebuilding factory through this public static field, which must be named
     * CREATOR; it delegates to TopicBeanCreator, whose createFromParcel calls the protected Parcel
     * constructor.
     */
    public static final Creator<TopicBean> CREATOR = new TopicBeanCreator();
    public String groupId;
    public String groupName;
    public String topicId;
    /**
     * Boxed so that it can be absent; it is written with writeValue and read with readValue, which
     * store a type tag, so a null userId comes back as null instead of failing.
     */
    public Long userId;
    public int isSign;
    public String userName;
    public String userImage;
    public int userType;
    public String topicContent;
    public int topicType;
    public String videoId;
    public String screenshot;
    public String flvPlayaddr;
    public String mp4Playaddr;
    public int playlen;
    /**
     * Either array may be null: writeStringArray records a length of -1 for null and
     * createStringArray turns that back into null, so callers must check before indexing.
     */
    public String[] imageUrls;
    public String[] thumbImageUrls;
    public int readNum;
    public int commentNum;
    public int likesNum;
    public int isLiked;
    public int hot;
    public int status;
    public String time;
    public String lastCommentTime;
    public String starName;
    public int isLight;
    public String commentId;
    public String fansFirstTopic;
    /**
     * Gson fills this field from the JSON key "encodeparam", so renaming the Java field does not
     * change the key it reads.
     */
    @SerializedName("encodeparam")
    public String encodeParam;

    public static final int VIDEO_STATUS_CONVERTING = 0;
    public static final int VIDEO_STATUS_AVAILABLE = 1;
    public static final int VIDEO_STATUS_BANNED = 2;
    public static final int VIDEO_STATUS_DELETED = 3;
    public static final int VIDEO_STATUS_WRONG_CONVERT = 4;

    public TopicBean() {
    }

    /**
     * Parcels carry no field names, so each read here must match the write at the same position in
     * writeToParcel; adding a field to only one side, or changing readString to readInt, shifts
     * every later value.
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
        imageUrls = in.createStringArray();
        thumbImageUrls = in.createStringArray();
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
        commentId = in.readString();
        fansFirstTopic = in.readString();
        encodeParam = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only topicId decides equality: two beans with topicId "7" and likesNum 3 and 5 are
        // equal, and two beans that both have a null topicId are also equal.
        if (this == o) return true;
        if (!(o instanceof TopicBean)) return false;

        TopicBean topicBean = (TopicBean) o;

        return topicId != null ? topicId.equals(topicBean.topicId) : topicBean.topicId == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: equal topicIds give equal hashes, and a null topicId hashes to 0.
        return topicId != null ? topicId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the URLs themselves instead of the arrays' identity hashes.
        return "TopicBean{" +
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
                ", encodeParam='" + encodeParam + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads, with the same method for each
        // type: writeValue for the boxed userId, writeStringArray for the arrays, writeInt for
        // ints and writeString for strings.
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
        dest.writeString(encodeParam);
    }
}
