/*
 * Carries a user's id, nickname, type code and image through Android Parcels. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them, and
 * BaseUserCreator calls that constructor when a parcel is unpacked.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseUser implements Parcelable {

	/**
	 * Codes for the type field. getType returns whatever int was stored, unchecked, so other
	 * values pass through as they are.
	 */
	public static final int USER_TYPE_NORMAL = 0;
	public static final int USER_TYPE_STAR = 1;
	public static final int USER_TYPE_EDITOR = 2;
	public static final int USER_TYPE_VIP = 3;

	public static final Creator<BaseUser> CREATOR = new BaseUserCreator();

	protected long userId;
	protected String nickName;
	protected int type; //0：普通用户；1：明星；2：官方编辑
	protected String userImg;

	public BaseUser() {
	}

	/**
	 * The read order long, string, int, string must stay in step with writeToParcel, or the fields
	 * are filled from the wrong data.
	 */
	protected BaseUser(Parcel in) {
		this.userId = in.readLong();
		this.nickName = in.readString();
		this.type = in.readInt();
		this.userImg = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.userId);
		dest.writeString(this.nickName);
		dest.writeInt(this.type);
		dest.writeString(this.userImg);
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	@Override
	public String toString() {
		return "BaseUser{" +
				"userId=" + userId +
				", nickName='" + nickName + '\'' +
				", type=" + type +
				", userImg='" + userImg + '\'' +
				'}';
	}
}
