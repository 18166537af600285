/*
 * Holds the full state of one upload task: its purpose and content type, text, image path lists,
 * video and cover paths, chunk progress and status, plus fields used for schedule uploads. A new
 * task starts from the purpose constructor with empty lists and uploading status. The copy
 * constructor makes a snapshot whose lists can change without touching the source. Instances cross
 * Android component boundaries through writeToParcel and the Parcel constructor, which must read
 * fields in exactly the order they are written. toJson turns the object into a Gson JSON string.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UploadItem implements Parcelable {
    /**
     * Values kept in mStatus. A task built with the purpose constructor starts at UPLOADING; later
     * changes come only through setStatus, the copy constructor or unparceling.
     */
    public static final int UPLOAD_STATUS_UPLOADING = -1;
    public static final int UPLOAD_STATUS_NORMAL = 0;
    public static final int UPLOAD_STATUS_FAIL = -2;
    /**
     * 上传目的
     */
    private int mPurpose;//上传任务类型
    private String mFandomId;
    /**
     * 上传类型，包括图片、视频、暂存器图片上传
     */
    private int mType;//上传任务类型，包括图片、视频
    private String mContent;//文本文章的内容
    /**
     * The image path lists and the two index lists are separate; nothing in this class keeps their
     * lengths or order in step.
     */
    private List<String> mMaterialImg;
    private List<String> mLocalImg;
    private List<String> mUploadedLocalImg;
    private List<Integer> mMaterialImgIndex;
    private List<Integer> mLocalImgIndex;

    private String mMaterialVideo;
    private String mLocalVideo;
    private String mMaterialCover;
    private String mLocalCover;

    private long mVideoId;
    private String mCreateTime;
    /**
     * Plain counters that this class neither checks nor advances. They are written and read with
     * total first and index second.
     */
    private long mChunkIndex;
    private long mChunkTotal;
    private int mStatus;
    private int mImgWidth;
    private int mImgHeight;
    private String mBusinessId;

    //行程上传
    private long mStarUserId;   //明星uid
    private long mOptUserId;
    private int mCurUploading;  //判断当前上传的是第几个行程
    private String mPhoneNum;   //电话号码
    private int mUserType;      //当前用户身份

    public static final int PURPOSE_MOMENT = 1;//正文、动态
    public static final int PURPOSE_TOPIC = 2;//话题
    public static final int PURPOSE_SCHEDULE = 3;//行程
    public static final int PURPOSE_APPLY = 4;//申请 巡演/拍摄


    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;//图集
    public static final int TYPE_VIDEO = 2;//视频上传
    public static final int TYPE_IMAGE_VIDEO = 3;//图集里面带视频
    public static final int TYPE_COVER = 0x88; //封面
    public static final int TYPE_MATERIAL = 255; //表示素材

    /**
     * Starts a fresh task in uploading status with all five lists empty and non-null. Type and the
     * numeric fields stay 0 and the strings stay null until setters fill them.
     */
    public UploadItem(int purpose) {
        this.mPurpose = purpose;
        mStatus = UPLOAD_STATUS_UPLOADING;

        mMaterialImg = new ArrayList<>();
        mLocalImg = new ArrayList<>();
        mMaterialImgIndex = new ArrayList<>();
        mLocalImgIndex = new ArrayList<>();
        mUploadedLocalImg = new ArrayList<>();
    }

    /**
     * Copies every field of item. The five lists are rebuilt as new ArrayLists, so adding or
     * removing entries on the copy leaves item unchanged, while the String and Integer elements
     * are shared. Each of item's lists must be non-null, since new ArrayList<>(null) throws
     * NullPointerException.
     */
    public UploadItem(UploadItem item) {
        this.mPurpose = item.mPurpose;
        this.mType = item.mType;
        this.mContent = item.mContent;
        this.mFandomId = item.mFandomId;

        this.mMaterialImg = new ArrayList<>(item.getMaterialImgs());
        this.mLocalImg = new ArrayList<>(item.getLocalImg());
        this.mUploadedLocalImg = new ArrayList<>(item.getUploadedLocalImg());
        this.mMaterialImgIndex = new ArrayList<>(item.getMaterialImgIndex());
        this.mLocalImgIndex = new ArrayList<>(item.getLocalImgIndex());

        this.mVideoId = item.mVideoId;
        this.mMaterialVideo = item.mMaterialVideo;
        this.mLocalVideo = item.mLocalVideo;
        this.mMaterialCover = item.mMaterialCover;
        this.mLocalCover = item.mLocalCover;
        this.mCreateTime = item.mCreateTime;
        this.mChunkTotal = item.mChunkTotal;
        this.mChunkIndex = item.mChunkIndex;
        this.mStatus = item.mStatus;
        this.mImgWidth = item.mImgWidth;
        this.mImgHeight = item.mImgHeight;
        this.mBusinessId = item.mBusinessId;

        this.mStarUserId = item.mStarUserId;
        this.mOptUserId = item.mOptUserId;
        this.mCurUploading = item.mCurUploading;
        this.mPhoneNum = item.mPhoneNum;
        this.mUserType = item.mUserType;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; moving, adding or dropping a field
     * on only one side shifts every later read into the wrong field. String lists come back
     * through createStringArrayList, which yields null where a null list was written. The two
     * Integer index lists are filled into fresh ArrayLists, so they are never null after
     * unparceling.
     */
    protected UploadItem(Parcel in) {
        this.mPurpose = in.readInt();
        this.mType = in.readInt();
        this.mContent = in.readString();
        this.mFandomId = in.readString();

        this.mMaterialImg = in.createStringArrayList();
        this.mLocalImg = in.createStringArrayList();
        this.mUploadedLocalImg = in.createStringArrayList();
        this.mMaterialImgIndex = new ArrayList<>();
        in.readList(this.mMaterialImgIndex, Integer.class.getClassLoader());
        this.mLocalImgIndex = new ArrayList<>();
        in.readList(this.mLocalImgIndex, Integer.class.getClassLoader());

        this.mVideoId = in.readLong();
        this.mMaterialVideo = in.readString();
        this.mLocalVideo = in.readString();
        this.mMaterialCover = in.readString();
        this.mLocalCover = in.readString();
        this.mCreateTime = in.readString();
        this.mChunkTotal = in.readLong();
        this.mChunkIndex = in.readLong();
        this.mStatus = in.readInt();
        this.mImgWidth = in.readInt();
        this.mImgHeight = in.readInt();
        this.mBusinessId = in.readString();

        this.mStarUserId = in.readLong();
        this.mOptUserId = in.readLong();
        this.mCurUploading = in.readInt();
        this.mPhoneNum = in.readString();
        this.mUserType = in.readInt();
    }

    /**
     * Lets the platform rebuild UploadItem objects and arrays of them from a parcel through the
     * protected constructor.
     */
    public static final Creator<UploadItem> CREATOR = new Creator<UploadItem>() {
        @Override
        public UploadItem createFromParcel(Parcel in) {
            return new UploadItem(in);
        }

        @Override
        public UploadItem[] newArray(int size) {
            return new UploadItem[size];
        }
    };

    /**
     * Resets the video and cover paths, image size and business id to null or 0. The video id,
     * chunk counters, status, text and image lists are left as they are.
     */
    public void clearVideo() {
        mLocalCover = null;
        mMaterialCover = null;
        mLocalVideo = null;
        mMaterialVideo = null;
        mImgWidth = 0;
        mImgHeight = 0;
        mBusinessId = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public long getChunkIndex() {
        return mChunkIndex;
    }

    public long getChunkTotal() {
        return mChunkTotal;
    }

    public String getContent() {
        return mContent;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getFandomId() {
        return mFandomId;
    }

    public int getImgHeight() {
        return mImgHeight;
    }

    public int getImgWidth() {
        return mImgWidth;
    }

    public String getLocalCover() {
        return mLocalCover;
    }

    /**
     * List getters return the live list, so changes made through them alter this task directly.
     */
    public List<String> getLocalImg() {
        return mLocalImg;
    }

    public List<Integer> getLocalImgIndex() {
        return mLocalImgIndex;
    }

    public String getLocalVideo() {
        return mLocalVideo;
    }

    public String getMaterialCover() {
        return mMaterialCover;
    }

    public List<Integer> getMaterialImgIndex() {
        return mMaterialImgIndex;
    }

    public List<String> getMaterialImgs() {
        return mMaterialImg;
    }

    public String getMaterialVideo() {
        return mMaterialVideo;
    }

    public long getOptUserId() {
        return mOptUserId;
    }

    public int getPurpose() {
        return mPurpose;
    }

    public long getStarUserId() {
        return mStarUserId;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getType() {
        return mType;
    }

    public List<String> getUploadedLocalImg() {
        return mUploadedLocalImg;
    }

    public long getVideoId() {
        return mVideoId;
    }

    public void setBusinessId(String mBusinessId) {
        this.mBusinessId = mBusinessId;
    }

    public void setChunkIndex(long mChunkIndex) {
        this.mChunkIndex = mChunkIndex;
    }

    public void setChunkTotal(long mChunkTotal) {
        this.mChunkTotal = mChunkTotal;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setFandomId(String fandomId) {
        mFandomId = fandomId;
    }

    public void setImgHeight(int mImgHeight) {
        this.mImgHeight = mImgHeight;
    }

    public void setImgWidth(int mImgWidth) {
        this.mImgWidth = mImgWidth;
    }

    public void setLocalCover(String mLocalCover) {
        this.mLocalCover = mLocalCover;
    }

    public void setLocalImgIndex(List<Integer> mLocalImgIndex) {
        this.mLocalImgIndex = mLocalImgIndex;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * task. The other list setters behave the same way.
     */
    public void setLocalImgs(List<String> mLocalImg) {
        this.mLocalImg = mLocalImg;
    }

    public void setLocalVideo(String localVideo) {
        this.mLocalVideo = localVideo;
    }

    public void setMaterialCover(String mMaterialCover) {
        this.mMaterialCover = mMaterialCover;
    }

    public void setMaterialImgIndex(List<Integer> mMaterialImgIndex) {
        this.mMaterialImgIndex = mMaterialImgIndex;
    }

    public void setMaterialImgs(List<String> mMaterialImg) {
        this.mMaterialImg = mMaterialImg;
    }

    public void setMaterialVideo(String mMaterialVideo) {
        this.mMaterialVideo = mMaterialVideo;
    }

    public void setOptUserId(long mOptUserId) {
        this.mOptUserId = mOptUserId;
    }

    public void setStarUserId(long mStarUserId) {
        this.mStarUserId = mStarUserId;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUploadedLocalImg(List<String> mUploadedLocalImg) {
        this.mUploadedLocalImg = mUploadedLocalImg;
    }

    public void setVideoId(long mVideoId) {
        this.mVideoId = mVideoId;
    }

    /**
     * The getm/setm accessors read and write mCurUploading, mPhoneNum and mUserType without any
     * checks.
     */
    public int getmCurUploading() {
        return mCurUploading;
    }

    public void setmCurUploading(int mCurUploading) {
        this.mCurUploading = mCurUploading;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public void setmPhoneNum(String mPhoneNum) {
        this.mPhoneNum = mPhoneNum;
    }

    public int getmUserType() {
        return mUserType;
    }

    public void setmUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    /**
     * Serialises through a new Gson instance by reflection over the fields, so the JSON keys are
     * field names such as mPurpose and mLocalImg. Under Gson's defaults, static constants are left
     * out and null fields are omitted.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPurpose);
        dest.writeInt(this.mType);
        dest.writeString(this.mContent);
        dest.writeString(this.mFandomId);

        dest.writeStringList(mMaterialImg);
        dest.writeStringList(mLocalImg);
        dest.writeStringList(mUploadedLocalImg);
        // Integer lists go through writeList, which tags each element with its type, while the
        // String lists use writeStringList.
        dest.writeList(mMaterialImgIndex);
        dest.writeList(mLocalImgIndex);


        dest.writeLong(this.mVideoId);
        dest.writeString(this.mMaterialVideo);
        dest.writeString(this.mLocalVideo);
        dest.writeString(this.mMaterialCover);
        dest.writeString(this.mLocalCover);
        dest.writeString(this.mCreateTime);
        dest.writeLong(this.mChunkTotal);
        dest.writeLong(this.mChunkIndex);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.mImgWidth);
        dest.writeInt(this.mImgHeight);
        dest.writeString(this.mBusinessId);

        dest.writeLong(this.mStarUserId);
        dest.writeLong(this.mOptUserId);
        dest.writeInt(this.mCurUploading);
        dest.writeString(this.mPhoneNum);
        dest.writeInt(this.mUserType);
    }
}
