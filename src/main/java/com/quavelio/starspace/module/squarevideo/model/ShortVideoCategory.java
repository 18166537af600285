/*
 * Parcelable holder for a short-video category: an int id plus name and detail strings. Android
 * rebuilds it from a Parcel through CREATOR, which calls the protected Parcel constructor. That
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.quavelio.starspace.module.squarevideo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortVideoCategory implements Parcelable {
    private int category;
    private String name;
    private String detail;

    public ShortVideoCategory(int category, String name, String detail) {
        this.category = category;
        this.name = name;
        this.detail = detail;
    }

    public ShortVideoCategory() {

    }

    public int getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads int, string, string: the same order writeToParcel uses, since a Parcel has no field
     * names and a mismatch would shift values into the wrong fields.
     */
    protected ShortVideoCategory(Parcel in) {
        category = in.readInt();
        name = in.readString();
        detail = in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances and typed arrays when a bundle or intent
     * is unpacked.
     */
    public static final Creator<ShortVideoCategory> CREATOR = new Creator<ShortVideoCategory>() {
        @Override
        public ShortVideoCategory createFromParcel(Parcel in) {
            return new ShortVideoCategory(in);
        }

        @Override
        public ShortVideoCategory[] newArray(int size) {
            return new ShortVideoCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeString(name);
        dest.writeString(detail);
    }
}
