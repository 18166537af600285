/*
 * Describes a VIP member (id, nickname, portrait, type, membership dates and total days) and lets
 * it travel between Android components as a Parcel. Gson maps three renamed JSON keys onto its
 * public fields, while the other fields keep their own names. writeToParcel and the Parcel
 * constructor handle the eight fields in one shared order, so any change to one must be mirrored
 * in the other.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StarVip implements Parcelable
{
	/**
	 * Gson reads and writes this field under the JSON key "userId", not "uid".
	 */
	@SerializedName("userId")
	public long uid;
	public String nickName;
	/**
	 * Gson binds the JSON key "userImg" to this field.
	 */
	@SerializedName("userImg")
	public String portrait;
	/**
	 * Gson binds the JSON key "userType" to this field.
	 */
	@SerializedName("userType")
	public int type;
	public String startDate;
	public String expireDate;
	public String firstStartTime;
	public int totalDays;

	public StarVip()
	{
	}

	/**
	 * type and totalDays arrive boxed and are unboxed into int fields, so a null for either throws
	 * NullPointerException.
	 */
	public StarVip(long uid, String nickName, String portrait, Integer type, String startDate, String expireDate,
			String firstStartTime, Integer totalDays)
	{
		this.uid = uid;
		this.nickName = nickName;
		this.portrait = portrait;
		this.type = type;
		this.startDate = startDate;
		this.expireDate = expireDate;
		this.firstStartTime = firstStartTime;
		this.totalDays = totalDays;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: a long, two strings, an int,
	 * three strings, then an int; any mismatch corrupts every later field.
	 */
	protected StarVip(Parcel in)
	{
		uid = in.readLong();
		nickName = in.readString();
		portrait = in.readString();
		type = in.readInt();
		startDate = in.readString();
		expireDate = in.readString();
		firstStartTime = in.readString();
		totalDays = in.readInt();
	}

	public static final Creator<StarVip> CREATOR = new Creator<StarVip>()
	{
		@Override
		public StarVip createFromParcel(Parcel in)
		{
			return new StarVip(in);
		}

		@Override
		public StarVip[] newArray(int size)
		{
			return new StarVip[size];
		}
	};

	public String getExpireDate()
	{
		return expireDate;
	}

	public String getFirstStartTime()
	{
		return firstStartTime;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getPortrait()
	{
		return portrait;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public int getTotalDays()
	{
		return totalDays;
	}

	public int getType()
	{
		return type;
	}

	public long getUid()
	{
		return uid;
	}

	public void setExpireDate(String expireDate)
	{
		this.expireDate = expireDate;
	}

	public void setFirstStartTime(String firstStartTime)
	{
		this.firstStartTime = firstStartTime;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setPortrait(String portrait)
	{
		this.portrait = portrait;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setTotalDays(int totalDays)
	{
		this.totalDays = totalDays;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUid(long uid)
	{
		this.uid = uid;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Write order must match the Parcel constructor exactly, since the Parcel holds only the raw
	 * values with no names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(uid);
		dest.writeString(nickName);
		dest.writeString(portrait);
		dest.writeInt(type);
		dest.writeString(startDate);
		dest.writeString(expireDate);
		dest.writeString(firstStartTime);
		dest.writeInt(totalDays);
	}

	/**
	 * Quotes every string field and leaves the numbers bare; a null string appears as 'null'.
	 */
	@Override
	public String toString()
	{
		return "StarVip{" + "uid=" + uid + ", nickName='" + nickName + '\'' + ", portrait='" + portrait + '\''
				+ ", type=" + type + ", startDate='" + startDate + '\'' + ", expireDate='" + expireDate + '\''
				+ ", firstStartTime='" + firstStartTime + '\'' + ", totalDays=" + totalDays + '}';
	}
}
