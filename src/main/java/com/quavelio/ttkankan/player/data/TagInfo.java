/*
 * Tag attached to a video, holding its text, a praise count and two per-current-user flags, and
 * able to be written to an Android Parcel. writeToParcel and the Parcel constructor must handle
 * fields in the same order, which differs from declaration order: ID, text, count, praised flag,
 * then created flag.
 */
package com.quavelio.ttkankan.player.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo implements Parcelable {
	public TagInfo(){}
	private String tagID;
	private String tagInfo;
	private int isCreateByCurUser;
	private int isPraisedByCurUser;
	private int praiseCnt;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the same
	 * type silently mixes up their values.
	 */
	public TagInfo(Parcel p){
		this.tagID = p.readString();
		this.tagInfo = p.readString();
		this.praiseCnt = p.readInt();
		this.isPraisedByCurUser = p.readInt();
		this.isCreateByCurUser = p.readInt();
	}

	/**
	 * Builds a tag the current user has just made: both flags are set to 1 and the count starts at
	 * 1 to match the praised flag.
	 */
	public static TagInfo createTag(String tagID,String tagInfo){
		TagInfo newInfo = new TagInfo();
		newInfo.tagID = tagID;
		newInfo.tagInfo = tagInfo;
		newInfo.isCreateByCurUser = 1;
		newInfo.isPraisedByCurUser = 1;
		newInfo.praiseCnt = 1;
		return newInfo;
	}
	
	public int getIsCreateByCurUser() {
		return isCreateByCurUser;
	}
	public int getIsPraisedByCurUser() {
		return isPraisedByCurUser;
	}
	public String getTagContent() {
		return tagInfo;
	}
	public String getTagID() {
		return tagID;
	}
	public int getTagPraiseCnt() {
		return praiseCnt;
	}
	public void setIsCreateByCurUser(int isCreateByCurUser) {
		this.isCreateByCurUser = isCreateByCurUser;
	}
	public void setIsPraisedByCurUser(int isPraisedByCurUser) {
		this.isPraisedByCurUser = isPraisedByCurUser;
	}
	public void setTagContent(String tagInfo) {
		this.tagInfo = tagInfo;
	}
	public void setTagID(String tagID) {
		this.tagID = tagID;
	}
	public void setTagPraiseCnt(int tagPraiseCnt) {
		this.praiseCnt = tagPraiseCnt;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
		public TagInfo createFromParcel(Parcel p) {
			return new TagInfo(p);
		}

		public TagInfo[] newArray(int size) {
			return new TagInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tagID);
		dest.writeString(tagInfo);
		dest.writeInt(praiseCnt);
		dest.writeInt(isPraisedByCurUser);
		dest.writeInt(isCreateByCurUser);
	}
}
