/*
 * Holds one posted dynamic: author identity, text, an image list or video details, like, comment
 * and view counters, the viewer's like and follow flags, a status code and several cover fields.
 * The getters and setters pass values straight through, and the is… helpers turn the 0/1 int flags
 * into booleans by testing for exactly 1. Like Comment, it travels as a Parcelable. writeToParcel
 * and the protected Parcel constructor share one fixed field order that differs from declaration
 * order, and CREATOR rebuilds instances and arrays from a parcel.
 */
package com.quavelio.starspace.module.moment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Moment implements Parcelable {
	/**
	 * 状态 -1 发送中 -2 发送失败 0：正在转换 1: 正常; 2: 已禁止 ; 3：已删除
	 */
	public final static int STATUS_SENDING = -1;
	public final static int STATUS_FAILED = -2;

	public final static int STATUS_CONVERTING = 0;
	public final static int STATUS_AVAILABLE = 1;
	/**
	 * 已禁止
	 */
	public final static int STATUS_BANNED = 2;
	public final static int STATUS_DELETED = 3;
	/**
	 * 转换出错
	 */
	public final static int STATUS_WRONG_CONVERT = 4;

	/**
	 * 动态ID
	 */
	private String dynamicId;
	/**
	 * 动态发布者ID
	 */
	private long userId;
	/**
	 * 动态发布者头像地址
	 */
	private String userImg;
	/**
	 * 动态发布者名称
	 */
	private String nickName;
	/**
	 * 角色
	 */
	private int userType;
	/**
	 * 图片或视频
	 */
	private int resourceType;
	/**
	 * 文字内容
	 */
	private String content;
	/**
	 * 视频ID
	 */
	private String videoId;
	/**
	 * 视频首帧截图
	 */
	private String screenshot;
	/**
	 * 视频地址
	 */
	private String playaddr;
	/**
	 * 视频时长
	 */
	private long playlen;
	/**
	 * 动态被赞次数
	 */
	private int likes;
	/**
	 * 动态被评论次数
	 */
	private int comments;
	/**
	 * 当前用户是否点赞本条动态 1:是; 0:否
	 */
	private int isLikes;
	/**
	 * 当前用户是否关注发布者 1:是; 0:否
	 */
	private int isFollowed;
	/**
	 * 动态被浏览次数
	 */
	private int views;
	/**
	 * 来源地址
	 */
	private String from;
	/**
	 * 状态 -1 发送中 -2 发送失败 0：正在转换 1: 正常; 2: 已禁止 ; 3：已删除
	 */
	private int status;

	/**
	 * 动态发送者是否认证
	 */
	private int isSign;

	/**
	 * Parceled right after playlen rather than where it is declared, so its position in the
	 * stream, not this declaration, decides where it is read.
	 */
	private long freeTime;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * A null list is written as absent and read back as null. A non-null list comes back as a new
	 * ArrayList holding the same strings, so the receiver never shares the sender's list instance.
	 */
	private List<String> imgList;

	/**
	 * isFree() reports true only for 1, so any other value, including the default 0, counts as not
	 * free.
	 */
	private int isFree;

	private String encodeparam;

	//荐场地址
	private String coverImg;

    //荐场封面标题
    private String title;

    //荐场图片地址
    private String coverImg1;

    /**
     * Numbers start at 0, and strings and imgList start at null, so getImgList can return null
     * until setImgList or unparceling fills it.
     */
    public Moment() {
	}


	/**
	 * Must mirror writeToParcel call for call.
	 */
	protected Moment(Parcel in) {
		// Reads follow writeToParcel, not the field declarations: freeTime comes right after
		// playlen, comments comes before likes, and the cover fields arrive as title, coverImg1,
		// coverImg. Reading in declaration order would not fail; it would silently swap values,
		// because the neighbouring fields share the same types.
		dynamicId = in.readString();
		userId = in.readLong();
		userImg = in.readString();
		nickName = in.readString();
		userType = in.readInt();
		resourceType = in.readInt();
		content = in.readString();
		videoId = in.readString();
		screenshot = in.readString();
		playaddr = in.readString();
		playlen = in.readLong();
		freeTime = in.readLong();
		comments = in.readInt();
		likes = in.readInt();
		isLikes = in.readInt();
		isFollowed = in.readInt();
		views = in.readInt();
		from = in.readString();
		status = in.readInt();
		isSign = in.readInt();
		createTime = in.readString();
		imgList = in.createStringArrayList();
		isFree = in.readInt();
		encodeparam = in.readString();
		title = in.readString();
		coverImg1 = in.readString();
		coverImg = in.readString();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getCoverImg() {
		return coverImg;
	}

    public String getCoverImg1() {
        return coverImg1;
    }

    public String getCreateTime() {
		return createTime;
	}
	public String getDynamicId() {
		return dynamicId;
	}

	public String getEncodeparam() {
		return encodeparam;
	}

	public long getFreeTime() {
		return freeTime;
	}

	public String getFrom() {
		return from;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public int getIsFollowed() {
		return isFollowed;
	}

	public int getIsFree() {
		return isFree;
	}

	public int getIsLikes() {
		return isLikes;
	}

	public int getIsSign() {
		return isSign;
	}

	public int getLikes() {
		return likes;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPlayaddr() {
		return playaddr;
	}

	public long getPlaylen() {
		return playlen;
	}

	public int getResourceType() {
		return resourceType;
	}

	public String getScreenshot() {
		return screenshot;
	}

	public int getStatus() {
		return status;
	}

    public String getTitle() {
        return title;
    }

    public long getUserId() {
		return userId;
	}

	public String getUserImg() {
		return userImg;
	}

	public int getUserType() {
		return userType;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getViews() {
		return views;
	}

	/**
	 * Tests for exactly 1, as do the other is… helpers below it, so any other stored value reads
	 * as false while the int getters keep the raw code.
	 */
	public boolean isFollowed() {
		return isFollowed == 1;
	}

	public boolean isFree() {
		return isFree == 1;
	}

	public boolean isLike() {
		return isLikes == 1;
	}

	public boolean isSign() {
		return isSign == 1;
	}

	/**
	 * Counts are stored as given with no lower bound. Nothing here ties likes to the isLikes flag,
	 * so a caller toggling a like has to set both separately.
	 */
	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

    public void setCoverImg1(String coverImg1) {
        this.coverImg1 = coverImg1;
    }

    public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setEncodeparam(String encodeparam) {
		this.encodeparam = encodeparam;
	}

	public void setFreeTime(long freeTime) {
		this.freeTime = freeTime;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsLikes(int isLikes) {
		this.isLikes = isLikes;
	}

	public void setIsSign(int isSign) {
		this.isSign = isSign;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlayaddr(String playaddr) {
		this.playaddr = playaddr;
	}

	public void setPlaylen(long playlen) {
		this.playlen = playlen;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public void setTitle(String title) {
        this.title = title;
    }

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setViews(int views) {
		this.views = views;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This call order is the wire format shared with the Parcel constructor. A new field must
		// go in at the same position in both, with matching write and read types. The flags
		// argument is unused.
		dest.writeString(dynamicId);
		dest.writeLong(userId);
		dest.writeString(userImg);
		dest.writeString(nickName);
		dest.writeInt(userType);
		dest.writeInt(resourceType);
		dest.writeString(content);
		dest.writeString(videoId);
		dest.writeString(screenshot);
		dest.writeString(playaddr);
		dest.writeLong(playlen);
		dest.writeLong(freeTime);
		dest.writeInt(comments);
		dest.writeInt(likes);
		dest.writeInt(isLikes);
		dest.writeInt(isFollowed);
		dest.writeInt(views);
		dest.writeString(from);
		dest.writeInt(status);
		dest.writeInt(isSign);
		dest.writeString(createTime);
		// Pairs with createStringArrayList in the constructor, and both sides accept a null list.
		dest.writeStringList(imgList);
		dest.writeInt(isFree);
		dest.writeString(encodeparam);
		dest.writeString(title);
		dest.writeString(coverImg1);
		dest.writeString(coverImg);
	}
	
    /**
     * Android finds this public static CREATOR by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray returns a null-filled array of the
     * given size.
     */
    public static final Parcelable.Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public final Moment createFromParcel(Parcel in) {
                return new Moment(in);
        }
        @Override
        public final Moment[] newArray(int size) {
                return new Moment[size];
        }
    };
}
