/*
 * Bundles the base result's parcel data with eleven typed lists of live message records, one list
 * per message kind, and moves the whole set through a Parcel. writeToParcel writes the base class
 * first and then the lists in a fixed order. The Parcel constructor reads them back in exactly
 * that order, so the two sequences must change together.
 */
package com.quavelio.starspace.bean.live.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.bean.TypeAttr;

import java.util.ArrayList;
import java.util.List;

public class LMsgResult extends LResult {
    /**
     * Each list starts empty for instances made with the no-argument constructor, so callers can
     * add to them without checking for null.
     */
    public List<TypeQue> typeQueList = new ArrayList<>();
    public List<TypeGift> typeGiftList = new ArrayList<>();
    public List<TypeComm> typeCommList = new ArrayList<>();
    public List<TypeVideo> typeVideoList = new ArrayList<>();
    public List<TypeStatus> typeStatusList = new ArrayList<>();
    public List<TypeHost> typeHostsList = new ArrayList<>();
    public List<TypeRank> typeRanksList = new ArrayList<>();
    public List<TypeAttr> typeAttrsList = new ArrayList<>();
    public List<TypeBarrageGift> typeBarrageGiftList = new ArrayList<>();
    public List<TypeContribution> typeContributionList = new ArrayList<>();
    public List<TypeLiveControl> typeLiveControlList = new ArrayList<>();

    public LMsgResult() {
    }


    protected LMsgResult(Parcel in) {
        // super(in) must run first because the base class reads its data from the front of the
        // parcel, ahead of the lists.
        super(in);
        // These assignments replace the empty initial lists; a list that was written as null comes
        // back as null here.
        typeQueList = in.createTypedArrayList(TypeQue.CREATOR);
        typeGiftList = in.createTypedArrayList(TypeGift.CREATOR);
        typeCommList = in.createTypedArrayList(TypeComm.CREATOR);
        typeVideoList = in.createTypedArrayList(TypeVideo.CREATOR);
        typeStatusList = in.createTypedArrayList(TypeStatus.CREATOR);
        typeHostsList = in.createTypedArrayList(TypeHost.CREATOR);
        typeRanksList = in.createTypedArrayList(TypeRank.CREATOR);
        typeAttrsList = in.createTypedArrayList(TypeAttr.CREATOR);
        typeBarrageGiftList = in.createTypedArrayList(TypeBarrageGift.CREATOR);
        typeContributionList = in.createTypedArrayList(TypeContribution.CREATOR);
        typeLiveControlList = in.createTypedArrayList(TypeLiveControl.CREATOR);
    }


    /**
     * Android rebuilds instances through this CREATOR, which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<LMsgResult> CREATOR = new Parcelable.Creator<LMsgResult>() {
        @Override
        public LMsgResult createFromParcel(Parcel in) {
            return new LMsgResult(in);
        }

        @Override
        public LMsgResult[] newArray(int size) {
            return new LMsgResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints only this class's lists, not the base class data, using each element's own toString.
     */
    @Override
    public String toString() {
        return "LMsgResult{" +
                "typeQueList=" + typeQueList +
                ", typeGiftList=" + typeGiftList +
                ", typeCommList=" + typeCommList +
                ", typeVideoList=" + typeVideoList +
                ", typeStatusList=" + typeStatusList +
                ", typeHostsList=" + typeHostsList +
                ", typeRanksList=" + typeRanksList +
                ", typeAttrsList=" + typeAttrsList +
                ", typeBarrageGiftList=" + typeBarrageGiftList +
                ", typeContributionList=" + typeContributionList +
                ", typeLiveControlList=" + typeLiveControlList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first to match super(in) in the Parcel constructor; moving this call would shift
        // every list after it.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(typeQueList);
        dest.writeTypedList(typeGiftList);
        dest.writeTypedList(typeCommList);
        dest.writeTypedList(typeVideoList);
        dest.writeTypedList(typeStatusList);
        dest.writeTypedList(typeHostsList);
        dest.writeTypedList(typeRanksList);
        dest.writeTypedList(typeAttrsList);
        dest.writeTypedList(typeBarrageGiftList);
        dest.writeTypedList(typeContributionList);
        dest.writeTypedList(typeLiveControlList);
    }
}
