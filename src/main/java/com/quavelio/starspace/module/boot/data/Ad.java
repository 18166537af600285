/*
 * Holds the settings of one boot-screen banner and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens the fields, and CREATOR rebuilds an Ad through the Parcel
 * constructor, which reads them back in the same order.
 */
package com.quavelio.starspace.module.boot.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：开机banner数据
 */
public class Ad implements Parcelable {

  public int type;
  public String imageUrl;
  public int delayTime;
  public String param;
  public long startDate;
  public long expireDate;
  /**
   * The -1 defaults apply only to the no-argument constructor; the Parcel constructor overwrites
   * them with whatever was written.
   */
  public long liveType = -1;
  public int busiType = -1;

  public Ad(){
  }

  /**
   * Reads int, String, int, String, long, long, long, int, mirroring writeToParcel; a new field
   * must sit at the same position in both, or every later value is misread.
   */
  protected Ad(Parcel in) {
    type = in.readInt();
    imageUrl = in.readString();
    delayTime = in.readInt();
    param = in.readString();
    startDate = in.readLong();
    expireDate = in.readLong();
    liveType = in.readLong();
    busiType = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeString(imageUrl);
    dest.writeInt(delayTime);
    dest.writeString(param);
    dest.writeLong(startDate);
    dest.writeLong(expireDate);
    dest.writeLong(liveType);
    dest.writeInt(busiType);
  }

  public static final Creator<Ad> CREATOR = new Creator<Ad>() {
    @Override
    public Ad createFromParcel(Parcel in) {
      return new Ad(in);
    }

    @Override
    public Ad[] newArray(int size) {
      return new Ad[size];
    }
  };

}
