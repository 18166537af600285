/*
 * Holds one comment on a schedule, with the commenting user's details and, for a reply, the
 * replied-to comment and its user, all kept in private fields behind getters and setters. It moves
 * between Android components as a Parcelable. writeToParcel flattens fourteen values in a fixed
 * order, and the CREATOR hands the Parcel to the protected constructor, which reads them back in
 * that order, so both methods must change together.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleComment implements Parcelable {

    private long seqid;
    private long scheduleId;
    private String content;

    private long commentUserId;
    private String commentNickName;
    private String commentUserImg;
    private int userType;

    private int vipLevel;
    private String vipTitle;
    private int isSign;

    private long replyCommentId;
    private long replyCommentUserId;
    private String replyCommentNickName;
    private String replyCommentUserImg;
    private int replyCommentUserType;
    private String createTime;

    /**
     * Leaves strings null and numbers zero; callers fill it through the setters, and null strings
     * can still be parcelled.
     */
    public ScheduleComment() {
    }

    /**
     * Reads longs, strings and ints in writeToParcel's sequence: isSign directly follows userType,
     * and createTime is the last value read.
     */
    protected ScheduleComment(Parcel in) {
        seqid = in.readLong();
        scheduleId = in.readLong();
        content = in.readString();
        commentUserId = in.readLong();
        commentNickName = in.readString();
        commentUserImg = in.readString();
        userType = in.readInt();
        isSign = in.readInt();
        replyCommentId = in.readLong();
        replyCommentUserId = in.readLong();
        replyCommentNickName = in.readString();
        replyCommentUserImg = in.readString();
        replyCommentUserType = in.readInt();
        createTime = in.readString();
    }

    /**
     * A Parcel stores only raw values in sequence, so each write must match the constructor's read
     * at the same position and of the same type. Swapping the writes of userType and isSign, for
     * example, would raise no error but would silently exchange the two values on the receiving
     * side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(seqid);
        dest.writeLong(scheduleId);
        dest.writeString(content);
        dest.writeLong(commentUserId);
        dest.writeString(commentNickName);
        dest.writeString(commentUserImg);
        dest.writeInt(userType);
        dest.writeInt(isSign);
        dest.writeLong(replyCommentId);
        dest.writeLong(replyCommentUserId);
        dest.writeString(replyCommentNickName);
        dest.writeString(replyCommentUserImg);
        dest.writeInt(replyCommentUserType);
        dest.writeString(createTime);
    }

    /**
     * Returns 0 because nothing written is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this through the public static field named CREATOR, so its name and modifiers
     * must stay as they are; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ScheduleComment> CREATOR = new Creator<ScheduleComment>() {
        @Override
        public ScheduleComment createFromParcel(Parcel in) {
            return new ScheduleComment(in);
        }

        @Override
        public ScheduleComment[] newArray(int size) {
            return new ScheduleComment[size];
        }
    };

    /**
     * The getters and setters that follow read and assign fields directly, with no checks, so any
     * value is accepted, including null strings and negative ids.
     */
    public String getCommentNickName() {
        return commentNickName;
    }

    public long getCommentUserId() {
        return commentUserId;
    }

    public String getCommentUserImg() {
        return commentUserImg;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsSign() {
        return isSign;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyCommentNickName() {
        return replyCommentNickName;
    }

    public long getReplyCommentUserId() {
        return replyCommentUserId;
    }

    public String getReplyCommentUserImg() {
        return replyCommentUserImg;
    }

    public int getReplyCommentUserType() {
        return replyCommentUserType;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public long getSeqid() {
        return seqid;
    }

    public int getUserType() {
        return userType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setCommentNickName(String commentNickName) {
        this.commentNickName = commentNickName;
    }

    public void setCommentUserId(long commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setCommentUserImg(String commentUserImg) {
        this.commentUserImg = commentUserImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyCommentNickName(String replyCommentNickName) {
        this.replyCommentNickName = replyCommentNickName;
    }

    public void setReplyCommentUserId(long replyCommentUserId) {
        this.replyCommentUserId = replyCommentUserId;
    }

    public void setReplyCommentUserImg(String replyCommentUserImg) {
        this.replyCommentUserImg = replyCommentUserImg;
    }

    public void setReplyCommentUserType(int replyCommentUserType) {
        this.replyCommentUserType = replyCommentUserType;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSeqid(long seqid) {
        this.seqid = seqid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }
}
