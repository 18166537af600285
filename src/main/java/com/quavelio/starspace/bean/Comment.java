/*
 * Carries one comment, together with fields describing a replied-to comment and its author, so it
 * can travel between Android components in a Parcel. The Parcel constructor and writeToParcel
 * handle the fields in the same fixed order. CommentCreator calls that constructor to rebuild
 * instances. isSign turns the stored int flag into a boolean.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
	/**
	 * Android looks up a Parcelable's static CREATOR field to unpack instances; here that work
	 * goes to CommentCreator.
	 */
	public static final Creator<Comment> CREATOR = new CommentCreator();

	private long seqid;
	private String dynamicId;
	private long commentUserId;
	private String commentNickName;
	private String commentUserImg;

	private int userType;
	private int isSign;
	private String content;

	private int status;
	private long replyCommentId;
	private long replyCommentUserId;
	private String replyCommentNickName;
	private String replyCommentUserImg;
	private int replyCommentUserType;
	private String ip;
	private String createTime;

	public Comment() {
	}

	/**
	 * Reads must follow writeToParcel's order field for field. Adding, removing or reordering a
	 * field in one method but not the other shifts every later value, for example reading an int
	 * where a String was written.
	 */
	protected Comment(Parcel in) {
		this.seqid = in.readLong();
		this.dynamicId = in.readString();
		this.commentUserId = in.readLong();
		this.commentNickName = in.readString();
		this.commentUserImg = in.readString();
		this.userType = in.readInt();
		this.isSign = in.readInt();
		this.content = in.readString();
		this.status = in.readInt();
		this.replyCommentId = in.readLong();
		this.replyCommentUserId = in.readLong();
		this.replyCommentNickName = in.readString();
		this.replyCommentUserImg = in.readString();
		this.replyCommentUserType = in.readInt();
		this.ip = in.readString();
		this.createTime = in.readString();
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is ignored and every field is written unconditionally. Null strings are carried
	 * through by writeString and readString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.seqid);
		dest.writeString(this.dynamicId);
		dest.writeLong(this.commentUserId);
		dest.writeString(this.commentNickName);
		dest.writeString(this.commentUserImg);
		dest.writeInt(this.userType);
		dest.writeInt(this.isSign);
		dest.writeString(this.content);
		dest.writeInt(this.status);
		dest.writeLong(this.replyCommentId);
		dest.writeLong(this.replyCommentUserId);
		dest.writeString(this.replyCommentNickName);
		dest.writeString(this.replyCommentUserImg);
		dest.writeInt(this.replyCommentUserType);
		dest.writeString(this.ip);
		dest.writeString(this.createTime);
	}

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

	/**
	 * True only for the value 1. setIsSign accepts any int, and every other value reads as false.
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

	/**
	 * No getter returns the raw int; isSign is the only way to read it back.
	 */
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
}
