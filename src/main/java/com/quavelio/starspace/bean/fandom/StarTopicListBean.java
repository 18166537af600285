/*
 * Holds one page of star topics: the total count, page number, page size and the list of TopicBean
 * entries, and passes it between Android components as a Parcelable. writeToParcel writes the
 * three ints and then the list. The protected Parcel constructor reads them back in that order and
 * rebuilds each entry through TopicBean.CREATOR, while CREATOR hands parcel reads to
 * StarTopicListBeanCreator.
 */
package com.quavelio.starspace.bean.fandom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StarTopicListBean implements Parcelable {

    /**
     * totalCount : 1
     * pageNo : 1
     * pageSize : 10
     * data : [{"topic":{"groupId":"","topicId":"","categoryId":"","title":"","digest":"","isTop":"","isEssence":"","isTopic":"","isPrivateMessage":"","createdTime":"","updatedTime":"","readCount":"","readLimit":"","supportCount":"","isOpera":"","mediaCount":"","commentCount":"","isSupport":"","isSign":"","points":"","music":{"musicId":"","title":"","poster":"","resourceUrl":""},"user":{"userId":"","isYear":"","userType":"","nickName":"","userImg":"","followedStarsCount":"","topicsCount":"","fandomsCount":"","sex":"","signature":"","blackUser":"","starBlackUser":""},"topicUser":{"userId":"","isYear":"","userType":"","nickName":"","userImg":"","followedStarsCount":"","topicsCount":"","fandomsCount":"","sex":"","signature":"","blackUser":"","starBlackUser":""},"tags":[{"tagId":"","tagName":""}],"content":{"text":"","raw":""},"resources":[{"type":"","url":"","coverImageUrl":"","description":"","imgWidth":"","imgHeight":""}],"ext":""},"group":{"groupId":"","starId":"","starName":"","groupName":"","groupDesc":"","groupIcon":"","fans":"","topics":"","status":""},"latestComments":[{"commentId":"","commentContent":"","userImage":"","userId":"","userName":"","time":"","parentId":"","isSign":""}]}]
     */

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
        // createTypedArrayList returns a new ArrayList of TopicBean, or null if a null list was
        // written, so data may be null after a round trip.
        data = in.createTypedArrayList(TopicBean.CREATOR);
    }

    /**
     * Prints data through the list's own toString, which calls each TopicBean's toString.
     */
    @Override
    public String toString() {
        return "StarTopicListBean{" +
                "totalCount=" + totalCount +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", data=" + data +
                '}';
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
        // writeTypedList writes the size and then each element; changing this to another list
        // format means changing createTypedArrayList in the constructor as well.
        dest.writeTypedList(data);
    }

    public static final Parcelable.Creator<StarTopicListBean> CREATOR = new StarTopicListBeanCreator();
}
