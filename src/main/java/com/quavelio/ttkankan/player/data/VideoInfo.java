/*
 * Video record holding metadata, playback URLs, counters, a series position and its tag list, and
 * able to be written to an Android Parcel. writeToParcel and the Parcel constructor walk the
 * fields in one fixed order, with the typed tag list near the end and the trailer flag after it.
 * The raw int type code is turned into a coarse VideoType by getVideoTypeEnum and into a display
 * label by getVideoTypeString, which group the codes differently.
 */
package com.quavelio.ttkankan.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoInfo implements Parcelable {
	private String videoID;
	private int type;
	private String title;
	private String date;
	private String director;
	private String actor;
	private String style;
	private String area;
	private float score;
	private int tvEpisodesNum;
	private int updateInfo;
	private String description;
	private String resUrl;
	private String posterUrl;
	private String screenshotsUrl;
	private int praiseCnt;
	private int shareCnt;
	private int duration;
	private int headDuration;
	private int isTrailer;
	/**
	 * Named like a boolean test but returns the raw int; the matching setter is setTrailer.
	 */
	public int isTrailer() {
		return isTrailer;
	}

	private int curSeriesNum;
	private ArrayList<TagInfo> tagList;

	/**
	 * Leaves tagList null until setTagList is called, whereas a Parcel-built instance always has a
	 * non-null list.
	 */
	public VideoInfo(){}
	
	/**
	 * Each read must match the type and position of the write in writeToParcel; the stream carries
	 * no field names, so one mismatch shifts every later value.
	 */
	public VideoInfo(Parcel p) {
		this.videoID = p.readString();
		this.type = p.readInt();
		this.title = p.readString();
		this.date = p.readString();
		this.director = p.readString();
		this.actor = p.readString();
		this.style = p.readString();
		this.area = p.readString();
		this.score = p.readFloat();
		this.tvEpisodesNum = p.readInt();
		this.updateInfo = p.readInt();
		this.description = p.readString();
		this.resUrl = p.readString();
		this.posterUrl = p.readString();
		this.screenshotsUrl = p.readString();
		this.praiseCnt = p.readInt();
		this.shareCnt = p.readInt();
		this.duration = p.readInt();
		this.headDuration = p.readInt();
		this.curSeriesNum = p.readInt();
		// A fresh list is filled by readTypedList, which uses TagInfo.CREATOR to rebuild each
		// element from its own parcel layout.
		tagList = new ArrayList<TagInfo>();
		p.readTypedList(tagList, TagInfo.CREATOR);
		// Read after the tag list because writeToParcel writes it last; a new field must be added
		// at the same point in both methods.
		this.isTrailer = p.readInt();
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
		public VideoInfo createFromParcel(Parcel p) {
			return new VideoInfo(p);
		}

		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoID);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(date);
		dest.writeString(director);
		dest.writeString(actor);
		dest.writeString(style);
		dest.writeString(area);
		dest.writeFloat(score);
		dest.writeInt(tvEpisodesNum);
		dest.writeInt(updateInfo);
		dest.writeString(description);
		dest.writeString(resUrl);
		dest.writeString(posterUrl);
		dest.writeString(screenshotsUrl);
		dest.writeInt(praiseCnt);
		dest.writeInt(shareCnt);
		dest.writeInt(duration);
		dest.writeInt(headDuration);
		dest.writeInt(curSeriesNum);
		// Each TagInfo writes itself through its own writeToParcel, nested inside this stream.
		dest.writeTypedList(tagList);
		dest.writeInt(isTrailer);
	}

	public String getActor() {
		return actor;
	}

	public String getArea() {
		return area;
	}

	public int getCurSeriesNum() {
		return curSeriesNum;
	}

	public String getDate() {
		return date;
	}
	
	public String getDescription() {
		return description;
	}

	public String getDirector() {
		return director;
	}

	
	public int getDuration() {
		return duration;
	}

	public int getHeadDuration() {
		return headDuration;
	}
	
	

	public String getPosterUrl() {
		return posterUrl;
	}
	
	public int getPraiseCnt() {
		return praiseCnt;
	}

	public String getResUrl() {
		return resUrl;
	}

	
	public float getScore() {
		return score;
	}

	public String getScreenshotsUrl(){
		return screenshotsUrl;
	}

	
	public int getShareCnt() {
		return shareCnt;
	}

	public String getStyle() {
		return style;
	}

	public ArrayList<TagInfo> getTagList() {
		return tagList;
	}
	
	public String getTitle() {
		return title;
	}

	public int getTvEpisodesNum() {
		return tvEpisodesNum;
	}
	
	public int getType() {
		return type;
	}

	
	public int getUpdateInfo() {
		return updateInfo;
	}

	public String getVideoID() {
		return videoID;
	}

	/**
	 * Groups codes into enum values: 2 and 4 both give TV, 3 and 5 both give ENTERTAINMENT, so a
	 * type of 4 returns TV, and any code outside 0 to 5, such as 9 or -1, returns Other.
	 */
	public VideoType getVideoTypeEnum() {
		VideoType type;
		switch (this.type) {
		case 0:
			type = VideoType.SHORTVIDEO;
			break;
		case 1:
			type = VideoType.MOVIE;
			break;
		case 2:
		case 4:
			type = VideoType.TV;
			break;
		case 3:
		case 5:
			type = VideoType.ENTERTAINMENT;
			break;
		default:
			type = VideoType.Other;
		}
		return type;
	}
	
	/**
	 * Maps each code to its own label rather than to the enum's groups: codes 2 and 5 return the
	 * same label, while 4 returns a label distinct from 2 even though getVideoTypeEnum calls both
	 * TV; unknown codes fall to the default label.
	 */
	public String getVideoTypeString() {
		// The empty start value is never returned, since every path, including default, assigns a
		// label.
		String videoType = "";
		switch (type) {
		case 0:
			videoType = "短视频";
			break;
		case 1:
			videoType = "电影";
			break;
		case 2:
			videoType = "电视剧";
			break;
		case 3:
			videoType = "综艺";
			break;
		case 4:
			videoType = "动漫";
			break;
		case 5:
			videoType = "电视剧";
			break;
		default:
			videoType = "其他";
		}
		return videoType;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCurSeriesNum(int curSeriesNum) {
		this.curSeriesNum = curSeriesNum;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHeadDuration(int headDuration) {
		this.headDuration = headDuration;
	}
	
	

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setScreenshotsUrl(String screenshotsUrl) {
		this.screenshotsUrl = screenshotsUrl;
	}

	public void setShareCnt(int shareCnt) {
		this.shareCnt = shareCnt;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Stores the caller's list itself, so later edits to it change this video's tags and what
	 * writeToParcel sends.
	 */
	public void setTagList(ArrayList<TagInfo> tagList) {
		this.tagList = tagList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrailer(int isTrailer) {
		this.isTrailer = isTrailer;
	}

	public void setTvEpisodesNum(int tvEpisodesNum) {
		this.tvEpisodesNum = tvEpisodesNum;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateInfo(int updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
	
}
