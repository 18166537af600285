/*
 * Holds the thumbnail and original image URLs, their dimensions and any error message returned by
 * an image upload, and lets them pass between Android components as a Parcel. The seven string
 * fields are written and read in one fixed order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * http 上传图片返回的bean
 */
public class UploadImage implements Parcelable {
    public String thumbUrl;
    public String originalUrl;
    /**
     * Widths and heights are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    public String originalW;
    public String originalH;//原图长宽
    public String thumbW;
    public String thumbH;//缩略图长宽
    public String msg;//如果失败返回错误描述


    public UploadImage() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them; a mismatch would swap
     * URLs and sizes.
     */
    protected UploadImage(Parcel in) {
        thumbUrl = in.readString();
        originalUrl = in.readString();
        originalW = in.readString();
        originalH = in.readString();
        thumbW = in.readString();
        thumbH = in.readString();
        msg = in.readString();
    }

    public static final Creator<UploadImage> CREATOR = new Creator<UploadImage>() {
        @Override
        public UploadImage createFromParcel(Parcel in) {
            return new UploadImage(in);
        }

        @Override
        public UploadImage[] newArray(int size) {
            return new UploadImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor: thumbUrl, originalUrl, originalW,
     * originalH, thumbW, thumbH, msg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbUrl);
        dest.writeString(originalUrl);
        dest.writeString(originalW);
        dest.writeString(originalH);
        dest.writeString(thumbW);
        dest.writeString(thumbH);
        dest.writeString(msg);
    }

    /**
     * Quotes every field, so a null value appears as 'null'.
     */
    @Override
    public String toString() {
        return "UploadImage{" +
                "thumbUrl='" + thumbUrl + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", originalW='" + originalW + '\'' +
                ", originalH='" + originalH + '\'' +
                ", thumbW='" + thumbW + '\'' +
                ", thumbH='" + thumbH + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
