/*
 * Carries one schedule image record (ids, full and thumbnail image URLs, operator, status and
 * creation time) so Android can pass it between components as a Parcel. The constructor reads the
 * fields back in exactly the order writeToParcel writes them.
 */
package com.quavelio.starspace.bean.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleImg implements Parcelable {
	public long seqid;
	public long userId;
	public String imgUrl;
	public String optMan;
	public String imageThumbUrl;
	public int status = 1;
	public String createTime; // 创建时间

	public ScheduleImg() {

	}

	/**
	 * Reads userId before seqid, the same order writeToParcel uses. Reordering only one side would
	 * swap the two longs.
	 */
	protected ScheduleImg(Parcel in) {
		userId = in.readLong();
		seqid = in.readLong();
		imgUrl = in.readString();
		optMan = in.readString();
		imageThumbUrl = in.readString();
		status = in.readInt();
		createTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeLong(seqid);
		dest.writeString(imgUrl);
		dest.writeString(optMan);
		dest.writeString(imageThumbUrl);
		dest.writeInt(status);
		dest.writeString(createTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ScheduleImg> CREATOR = new Creator<ScheduleImg>() {
		@Override
		public ScheduleImg createFromParcel(Parcel in) {
			return new ScheduleImg(in);
		}

		@Override
		public ScheduleImg[] newArray(int size) {
			return new ScheduleImg[size];
		}
	};

}
