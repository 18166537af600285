/*
 * Carries an app id for payment and a target user id between Android components by writing both
 * strings to a Parcel and rebuilding the object from it.
 */
package com.cyvolio.common.member.act;

import android.os.Parcel;
import android.os.Parcelable;

public class XLAlipayParam implements Parcelable {

	public static final Creator<XLAlipayParam> CREATOR = new Creator<XLAlipayParam>() {
		@Override
		public XLAlipayParam createFromParcel(Parcel source) {
			return new XLAlipayParam(source);
		}

		@Override
		public XLAlipayParam[] newArray(int size) {
			return new XLAlipayParam[size];
		}
	};

	private String mAppId = ""; // 支付appid
	public String mTargetId = ""; // 目标用户id
	
	public XLAlipayParam() {

	}

	/**
	 * Must read in the same order writeToParcel writes, app id first; otherwise the two values
	 * land in the wrong fields.
	 */
	public XLAlipayParam(Parcel source) {
		mAppId = source.readString();
		mTargetId = source.readString();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAppId);
		dest.writeString(mTargetId);
	}
	
}
