/*
 * Carries one page of MessageInfo results with three int counters. writeToParcel writes the
 * counters first and then the array, and the Parcel constructor reads them back in that order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MessageList implements Parcelable {

    public static final Creator<MessageList> CREATOR = new Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel in) {
            return new MessageList(in);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };

    public int totalNum;
    public int pageNum;
    public int pageNo;
    public MessageInfo[] messages;
    public MessageList() {
    }

    protected MessageList(Parcel in) {
        totalNum = in.readInt();
        pageNum = in.readInt();
        pageNo = in.readInt();
        // the parcel yields a Parcelable[], so copy it into a typed array
        Parcelable[] parcelables = in.readParcelableArray(MessageInfo.class.getClassLoader());
        // A null array is written by writeParcelableArray as a marker and reads back as null here,
        // so null survives the round trip. An empty array yields an empty MessageInfo[].
        // Arrays.copyOf throws ArrayStoreException if an element is not a MessageInfo.
        messages = parcelables == null ? null
                : Arrays.copyOf(parcelables, parcelables.length, MessageInfo[].class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints pageNo under the label currentPageNo; Arrays.toString calls each element's
        // toString and prints null for a null array.
        return "MessageList{" +
                "totalNum=" + totalNum +
                ", pageNum=" + pageNum +
                ", currentPageNo=" + pageNo +
                ", messages=" + Arrays.toString(messages) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalNum);
        dest.writeInt(pageNum);
        dest.writeInt(pageNo);
        // Each element is written together with its class name, which is why the reader passes
        // MessageInfo's class loader.
        dest.writeParcelableArray(messages, 0);
    }
}
