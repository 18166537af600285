/*
 * Carries a fan's ids, profile fields and sign flag through Android Parcels. FansCreator rebuilds
 * instances through the Parcel constructor, which reads the fields in the same fixed order that
 * writeToParcel writes them.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Fans implements Parcelable {
	/**
	 * Static CREATOR field that Android uses to unpack Fans from a Parcel.
	 */
	public static final Creator<Fans> CREATOR = new FansCreator();

	private long seqid;
	private long userId;
	private long starUserId;
	private String nickName;
	private int sex;
	private int userType;
	private int isSign;
	private String userImg;
	private String signature;

	public Fans() {
	}

	/**
	 * The order long, long, long, string, int, int, int, string, string must match writeToParcel
	 * exactly, or later fields receive the wrong values.
	 */
	protected Fans(Parcel in) {
		this.seqid = in.readLong();
		this.userId = in.readLong();
		this.starUserId = in.readLong();
		this.nickName = in.readString();
		this.sex = in.readInt();
		this.userType = in.readInt();
		this.isSign = in.readInt();
		this.userImg = in.readString();
		this.signature = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not used; null strings are carried through as null by writeString.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.seqid);
		dest.writeLong(this.userId);
		dest.writeLong(this.starUserId);
		dest.writeString(this.nickName);
		dest.writeInt(this.sex);
		dest.writeInt(this.userType);
		dest.writeInt(this.isSign);
		dest.writeString(this.userImg);
		dest.writeString(this.signature);
	}

	public String getNickName() {
		return nickName;
	}

	public long getSeqid() {
		return seqid;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public long getStarUserId() {
		return starUserId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserImg() {
		return userImg;
	}

	public int getUserType() {
		return userType;
	}

	/**
	 * Only 1 reads as true; setIsSign stores any int unchanged.
	 */
	public boolean isSign() {
		return isSign == 1;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSeqid(long seqid) {
		this.seqid = seqid;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStarUserId(long starUserId) {
		this.starUserId = starUserId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
