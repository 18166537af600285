/*
 * Holds one comment on a dynamic: its author, text and status, plus the user and comment being
 * answered when it is a reply. The getters and setters pass values straight through with no
 * checks. It crosses Android component boundaries as a Parcelable. writeToParcel flattens the
 * eighteen fields in a fixed order, the protected Parcel constructor reads them back in that same
 * order, and CREATOR is the hook the platform calls to rebuild single instances and arrays. Fields
 * are filled either through setters after the no-argument constructor or all at once from a
 * Parcel.
 */
package com.quavelio.starspace.module.moment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {

	private long seqid;
	/**
	 * 动态ID
	 */
	private String dynamicId;
	/**
	 * 评论者ID
	 */
	private long commentUserId;
	/**
	 * 评论者名称
	 */
	private String commentNickName;
	/**
	 * 评论者头像地址
	 */
	private String commentUserImg;

	private int userType;

	private int isSign;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论状态
	 */
	private int status;
	/**
	 * 被回复评论ID
	 */
	private long replyCommentId;
	/**
	 * 被评论者ID
	 */
	private long replyCommentUserId;
	/**
	 * 被评论者名称
	 */
	private String replyCommentNickName;
	/**
	 * 被评论者头像地址
	 */
	private String replyCommentUserImg;

	private int replyCommentUserType;

	private String ip;
	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * There is no range check, and the default 0 cannot be told apart from an explicit zero level.
	 */
	private int vipLevel;

    private String vipTitle;//V招牌头衔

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

	public String getDynamicId() {
		return dynamicId;
	}

	public String getIp() {
		return ip;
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

	public long getSeqid() {
		return seqid;
	}

	public int getStatus() {
		return status;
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

    /**
     * True only when isSign is exactly 1, so 0, 2 or -1 all give false; getIsSign still returns
     * the raw int for callers that need the other codes.
     */
    public boolean isSign() {
		return isSign == 1;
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

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setIp(String ip) {
		this.ip = ip;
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

	public void setSeqid(long seqid) {
		this.seqid = seqid;
	}

	public void setStatus(int status) {
		this.status = status;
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

    /**
     * Every number starts at 0 and every string at null until setters run. writeString accepts
     * null and readString returns it, so an unfilled Comment round-trips unchanged.
     */
    public Comment() {
	}

	/**
	 * Reads in exactly the order and with exactly the types that writeToParcel writes; a single
	 * mismatch shifts every later field.
	 */
	protected Comment(Parcel in) {
		seqid = in.readLong();
		dynamicId = in.readString();
		commentUserId = in.readLong();
		commentNickName = in.readString();
		commentUserImg = in.readString();
		userType = in.readInt();
		isSign = in.readInt();
		content = in.readString();
		status = in.readInt();
		replyCommentId = in.readLong();
		replyCommentUserId = in.readLong();
		replyCommentNickName = in.readString();
		replyCommentUserImg = in.readString();
		replyCommentUserType = in.readInt();
		ip = in.readString();
		createTime = in.readString();
		vipLevel = in.readInt();
		vipTitle = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor, so the parcel needs no special
		// content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The call order here is the wire format. Each writeLong, writeInt or writeString must
		// line up with a read of the same type at the same position in the Parcel constructor, so
		// a new field has to be added at the same point in both. The flags argument is ignored.
		dest.writeLong(seqid);
		dest.writeString(dynamicId);
		dest.writeLong(commentUserId);
		dest.writeString(commentNickName);
		dest.writeString(commentUserImg);
		dest.writeInt(userType);
		dest.writeInt(isSign);
		dest.writeString(content);
		dest.writeInt(status);
		dest.writeLong(replyCommentId);
		dest.writeLong(replyCommentUserId);
		dest.writeString(replyCommentNickName);
		dest.writeString(replyCommentUserImg);
		dest.writeInt(replyCommentUserType);
		dest.writeString(ip);
		dest.writeString(createTime);
		dest.writeInt(vipLevel);
		dest.writeString(vipTitle);
	}
    /**
     * Android looks up a public static field named CREATOR to unparcel this class.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public final Comment createFromParcel(Parcel in) {
                return new Comment(in);
        }
        @Override
        public final Comment[] newArray(int size) {
        	return new Comment[size];
        }
    };
}
