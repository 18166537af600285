/*
 * Carries one schedule or community resource (author, text, place, times, counters, status codes
 * and the list of joined stars) and lets Android pass it between components as a Parcel. Callers
 * fill it through setters or the empty constructor, and read it back through getters that return
 * the stored values as they are. writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in the very same sequence, so the two methods must
 * always be changed together.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavelio.starspace.activity.schedule.JoinStarBean;

import java.util.List;

public class StarDirection implements Parcelable
{
	/** 资源(包括日程、部分社区资源) 编号 */
	private String seqid;
	/** 创建作者 */
	private long userId;
	/** 作者昵称 */
	private String nickName;
	/** 内容描述 */
	private String content;
	/** 地点 */
	private String address;
	/** 资源标题(日程使用) */
	private String title;
	/** 资源类型 */
	private int resourceType;
	/** 背景图 */
	private String backGroundImage;
	/** 路径 */
	private String href;
	/** 分享链接名称 */
	private String linkTitle;
	/** 视频 */
	private int videoNum;
	/** 图像 */
	private int imgNum;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 排序权重 */
	private long priority;
	/** 评论数 */
	private int comments;
	/** 是否是官方活动 */
	private int isOfficial;
	/** 日程状态 */
	private int schType;
	/** 显示类型 */
	private int showType;
	/** 日期字符串 */
	private String dateStr;
	/** 参与的明星列表 */
	private List<JoinStarBean> attendStarList;
	/** 提醒状态 */
	private int hasRemind;
	/** 内容说明 */
	private String content_desc;

	/**
	 * Leaves every field at its Java default (null for strings and the list, 0 for numbers) until
	 * setters fill it.
	 */
	public StarDirection()
	{
	}

	/**
	 * Reads each field in exactly the order writeToParcel wrote it; Parcel stores no field names,
	 * so adding, removing or reordering a field on only one side shifts every later value into the
	 * wrong field.
	 */
	protected StarDirection(Parcel in)
	{
		seqid = in.readString();
		userId = in.readLong();
		nickName = in.readString();
		content = in.readString();
		address = in.readString();
		title = in.readString();
		resourceType = in.readInt();
		backGroundImage = in.readString();
		href = in.readString();
		linkTitle = in.readString();
		videoNum = in.readInt();
		imgNum = in.readInt();
		startTime = in.readString();
		endTime = in.readString();
		priority = in.readLong();
		comments = in.readInt();
		isOfficial = in.readInt();
		schType = in.readInt();
		showType = in.readInt();
		dateStr = in.readString();
		// Rebuilds the list through JoinStarBean.CREATOR as an ArrayList; a list that was null
		// when written comes back null rather than empty.
		attendStarList = in.createTypedArrayList(JoinStarBean.CREATOR);
		hasRemind = in.readInt();
		content_desc = in.readString();
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
	 * Parcel constructor, and newArray only allocates an array of nulls of the given size.
	 */
	public static final Creator<StarDirection> CREATOR = new Creator<StarDirection>()
	{
		@Override
		public StarDirection createFromParcel(Parcel in)
		{
			return new StarDirection(in);
		}

		@Override
		public StarDirection[] newArray(int size)
		{
			return new StarDirection[size];
		}
	};

	public String getAddress()
	{
		return address;
	}

	/**
	 * Returns the held list reference itself, so a caller that edits it changes this object's list
	 * too.
	 */
	public List<JoinStarBean> getAttendStarList()
	{
		return attendStarList;
	}

	public String getBackGroundImage()
	{
		return backGroundImage;
	}

	public int getComments()
	{
		return comments;
	}

	public String getContent()
	{
		return content;
	}
	public String getContentDesc()
	{
		return content_desc;
	}	

	public String getDateStr()
	{
		return dateStr;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public int getHasRemind()
	{
		return hasRemind;
	}

	public String getHref()
	{
		return href;
	}

	public int getImgNum()
	{
		return imgNum;
	}

	public int getIsOfficial()
	{
		return isOfficial;
	}

	public String getLinkTitle()
	{
		return linkTitle;
	}

	public String getNickName()
	{
		return nickName;
	}
	
	public long getPriority()
	{
		return priority;
	}
	
	public int getResourceType()
	{
		return resourceType;
	}

	public int getSchType()
	{
		return schType;
	}

	public String getSeqid()
	{
		return seqid;
	}

	public int getShowType()
	{
		return showType;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getTitle()
	{
		return title;
	}

	public long getUserId()
	{
		return userId;
	}

	public int getVideoNum()
	{
		return videoNum;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAttendStarList(List<JoinStarBean> attendStarList)
	{
		this.attendStarList = attendStarList;
	}

	public void setBackGroundImage(String backGroundImage)
	{
		this.backGroundImage = backGroundImage;
	}

	public void setComments(int comments)
	{
		this.comments = comments;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
	public void setContentDesc(String content_desc)
	{
		this.content_desc = content_desc;
	}
	
	public void setDateStr(String dateStr)
	{
		this.dateStr = dateStr;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setHasRemind(int hasRemind)
	{
		this.hasRemind = hasRemind;
	}

	public void setHref(String href)
	{
		this.href = href;
	}

	public void setImgNum(int imgNum)
	{
		this.imgNum = imgNum;
	}

	public void setIsOfficial(int isOfficial)
	{
		this.isOfficial = isOfficial;
	}

	public void setLinkTitle(String linkTitle)
	{
		this.linkTitle = linkTitle;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setPriority(long priority)
	{
		this.priority = priority;
	}
	
	public void setResourceType(int resourceType)
	{
		this.resourceType = resourceType;
	}

	public void setSchType(int schType)
	{
		this.schType = schType;
	}

	public void setSeqid(String seqid)
	{
		this.seqid = seqid;
	}

	public void setShowType(int showType)
	{
		this.showType = showType;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public void setVideoNum(int videoNum)
	{
		this.videoNum = videoNum;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The write order here is the contract the Parcel constructor reads against: for example
	 * userId is the second value, written as a long, so the reader must also call readLong second.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(seqid);
		dest.writeLong(userId);
		dest.writeString(nickName);
		dest.writeString(content);
		dest.writeString(address);
		dest.writeString(title);
		dest.writeInt(resourceType);
		dest.writeString(backGroundImage);
		dest.writeString(href);
		dest.writeString(linkTitle);
		dest.writeInt(videoNum);
		dest.writeInt(imgNum);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeLong(priority);
		dest.writeInt(comments);
		dest.writeInt(isOfficial);
		dest.writeInt(schType);
		dest.writeInt(showType);
		dest.writeString(dateStr);
		// writeTypedList writes the size and then each element through its own writeToParcel, or
		// -1 for a null list, which is what createTypedArrayList expects on the reading side.
		dest.writeTypedList(attendStarList);
		dest.writeInt(hasRemind);
		dest.writeString(content_desc);
	}
}
