/*
 * Wraps one page of generic items with minId, maxId, page size and total count. It parcels these
 * four values in that order and then the list, and the Parcel constructor reads them back in the
 * same order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PagedBean<T> implements Parcelable {
    public String minId;
    public String maxId;
    public int pageSize;
    public int totalNum;
    public ArrayList<T> data;

    public PagedBean() {
    }

    protected PagedBean(Parcel in) {
        minId = in.readString();
        maxId = in.readString();
        pageSize = in.readInt();
        totalNum = in.readInt();
        // readArrayList returns an untyped list whose element classes are resolved with
        // PagedBean's class loader. Because T is erased, nothing checks that the elements really
        // are T.
        data = in.readArrayList(PagedBean.class.getClassLoader());
    }

    /**
     * Declared with the raw type because a static field cannot refer to the class's type parameter
     * T.
     */
    public static final Creator<PagedBean> CREATOR = new Creator<PagedBean>() {
        @Override
        public PagedBean createFromParcel(Parcel in) {
            return new PagedBean(in);
        }

        @Override
        public PagedBean[] newArray(int size) {
            return new PagedBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PagedBean{" +
                "minId='" + minId + '\'' +
                ", maxId='" + maxId + '\'' +
                ", pageSize=" + pageSize +
                ", totalNum=" + totalNum +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minId);
        dest.writeString(maxId);
        dest.writeInt(pageSize);
        dest.writeInt(totalNum);
        // writeList stores each element through Parcel.writeValue, so T must be a type a Parcel
        // can write, such as String, Integer or a Parcelable; any other type throws when written.
        dest.writeList(data);
    }
}
