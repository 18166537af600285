/*
 * Wraps one page of topics (total count, page number, page size and the TopicBean list) as a
 * Parcelable, handing each topic's parceling to TopicBean.
 */
package com.quavelio.starspace.module.fandom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @desc 针对粉丝帖子列表
 */
public class StarTopicListBean implements Parcelable {
    public int totalCount;
    public int pageNo;
    public int pageSize;

    public List<TopicBean> data;

    public StarTopicListBean() {
    }

    protected StarTopicListBean(Parcel in) {
        totalCount = in.readInt();
        pageNo = in.readInt();
        pageSize = in.readInt();
        // Must come after the three ints, as in writeToParcel; TopicBean.CREATOR rebuilds each
        // element, and a list written as null comes back as null.
        data = in.createTypedArrayList(TopicBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        // Each element is written by its own writeToParcel, so TopicBean's field order governs
        // this part of the parcel.
        dest.writeTypedList(data);
    }

    public static final Creator<StarTopicListBean> CREATOR = new Creator<StarTopicListBean>() {
        @Override
        public StarTopicListBean createFromParcel(Parcel in) {
            return new StarTopicListBean(in);
        }

        @Override
        public StarTopicListBean[] newArray(int size) {
            return new StarTopicListBean[size];
        }
    };

    @Override
    public String toString() {
        return "StarTopicListBean{" +
                "totalCount=" + totalCount +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", data=" + data +
                '}';
    }
}
