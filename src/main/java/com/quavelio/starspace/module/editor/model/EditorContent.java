/*
 * Plain data holder for one editorial content item, whose kind is given by type (the TYPE_
 * constants) and, for social posts, by snsType (the SNS_TYPE_ constants). Most fields are private
 * with getter and setter pairs. endTime, originalInfos, middlePlusInfos and playaddr are instead
 * public fields read and written directly. The int flags isFree and isOrigin also have boolean
 * views that treat only 1 as true, and toString joins most fields into one line for logging.
 */
package com.quavelio.starspace.module.editor.model;

import com.quavelio.starspace.bean.live.VideoDetail;
import com.quavelio.starspace.module.star.model.Star;
import com.quavelio.starspace.module.starnews.model.ImgInfo;

import java.util.ArrayList;
import java.util.List;

public class EditorContent {

  /**
   * Values for type; the class only stores the number and never checks that it is one of these.
   */
  public static final int TYPE_MOMENT = 1;            //片刻类型
  public static final int TYPE_ACTIVITY = 2;
  public static final int TYPE_BANNER = 3;
  public static final int TYPE_LIVE = 4;
  public static final int TYPE_TOPIC = 5;
  public static final int TYPE_NEWS = 6;
  public static final int TYPE_SNS = 7;


  /**
   * Values for snsType, a code separate from type; nothing here enforces that a stored value
   * matches one of them.
   */
  public static final int SNS_TYPE_TXT = 1;          //文本
  public static final int SNS_TYPE_IMG = 2;          //图片
  public static final int SNS_TYPE_VIDEO = 3;          //视频
  public static final int SNS_TYPE_IMG_VIDEO = 4;          //图文视频

  private long seqId;
  private long relatedId;
  /**
   * Starts at 1, so a fresh object reports isFree() true until setIsFree changes it; any other
   * value, such as 0 or 2, counts as not free.
   */
  private int isFree = 1;
  private long freeTime;
  private String content;               //图文内容
  private int resourceType;
  private String activeUrl;
  private String videoId;               //视频id
  private String screenshot;            //视频截图地址
  private int comments;
  private int likes;
  private int views;
  private long userId;
  private String nickName;
  private String encodeparam;
  private String userImg;
  private int userType;
  private String city;
  private long startTime;
  private long createTime;
  private int type;

  private String tag;
  /**
   * Stored and returned as the same object reference, with no copy made.
   */
  private VideoDetail live;
  /**
   * getImgList and setImgList hand out and keep the list itself, so a caller that changes the
   * returned list changes this object's list too.
   */
  private ArrayList<String> imgList;

  private String from;    //标记数据来源
  private int snsType;
  private String snsTypeUrl;
  private String originLink;
  private int isOrigin;
  private String reshipTitle;
  private String title;


  /**
   * Kept as a long so getPlaylen and setPlaylen pass it through without narrowing.
   */
  private long playlen;


  /**
   * The field this returns is declared just below the setter; a new object returns null here until
   * setRelatedStarInfo is called.
   */
  public ArrayList<Star> getRelatedStarInfo() {
    return relatedStarInfo;
  }

  public void setRelatedStarInfo(ArrayList<Star> relatedStarInfo) {
    this.relatedStarInfo = relatedStarInfo;
  }

  private ArrayList<Star> relatedStarInfo;

  public String getScreenshot() {
    return screenshot;
  }

  public void setScreenshot(String screenshot) {
    this.screenshot = screenshot;
  }


  public String getActiveUrl() {
    return activeUrl;
  }

  public void setActiveUrl(String activeurl) {
    this.activeUrl = activeurl;
  }

  public String getEncodeparam() {
    return encodeparam;
  }

  public void setEncodeparam(String encodeparam) {
    this.encodeparam = encodeparam;
  }

  public long getRelatedId() {
    return relatedId;
  }

  public void setRelatedId(long relatedId) {
    this.relatedId = relatedId;
  }

  public long getSeqId() {
    return seqId;
  }

  public void setSeqId(long seqId) {
    this.seqId = seqId;
  }

  /**
   * Autoboxes the int field, so the Integer returned is never null even though the type allows it,
   * unlike getIsOrigin, which returns a plain int.
   */
  public Integer getIsFree() {
    return isFree;
  }

  public void setIsFree(int isFree) {
    this.isFree = isFree;
  }

  /**
   * True only for exactly 1: 0, -1 or 2 all give false.
   */
  public boolean isFree(){
    return isFree == 1;
  }


  public long getFreeTime() {
    return freeTime;
  }

  public void setFreeTime(long freeTime) {
    this.freeTime = freeTime;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public int getResourceType() {
    return resourceType;
  }

  public void setResourceType(int resourceType) {
    this.resourceType = resourceType;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public int getComments() {
    return comments;
  }

  public void setComments(int comments) {
    this.comments = comments;
  }

  public int getLikes() {
    return likes;
  }

  public void setLikes(int likes) {
    this.likes = likes;
  }

  public int getViews() {
    return views;
  }

  public void setViews(int views) {
    this.views = views;
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getUserImg() {
    return userImg;
  }

  public void setUserImg(String userImg) {
    this.userImg = userImg;
  }

  public int getUserType() {
    return userType;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public VideoDetail getLive() {
    return live;
  }

  public void setLive(VideoDetail live) {
    this.live = live;
  }

  public ArrayList<String> getImgList() {
    return imgList;
  }

  public void setImgList(ArrayList<String> imgList) {
    this.imgList = imgList;
  }

  public String getFrom() {
    return from;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public int getSnsType() {
    return snsType;
  }

  public void setSnsType(int snsType) {
    this.snsType = snsType;
  }

  public String getSnsTypeUrl() {
    return snsTypeUrl;
  }

  public void setSnsTypeUrl(String snsTypeUrl) {
    this.snsTypeUrl = snsTypeUrl;
  }

  public String getOriginLink() {
    return originLink;
  }

  public void setOriginLink(String originLink) {
    this.originLink = originLink;
  }

  public int getIsOrigin() {
    return isOrigin;
  }

  public void setIsOrigin(int isOrigin) {
    this.isOrigin = isOrigin;
  }

  /**
   * isOrigin defaults to 0, so this is false until setIsOrigin(1) is called; like isFree(), any
   * value other than 1 gives false.
   */
  public boolean isOrigin() {
    return isOrigin == 1;
  }

  public String getReshipTitle() {
    return reshipTitle;
  }

  public void setReshipTitle(String reshipTitle) {
    this.reshipTitle = reshipTitle;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Public fields with no accessors: endTime defaults to 0, and the two lists and playaddr default
   * to null until a caller assigns them.
   */
  public long endTime;
  public List<ImgInfo> originalInfos;
  public List<ImgInfo> middlePlusInfos;
  public String playaddr;

  public long getPlaylen() {
    return playlen;
  }

  public void setPlaylen(long playlen) {
    this.playlen = playlen;
  }

  /**
   * Builds one line from the fields: String values are wrapped in single quotes, while nulls print
   * as null and nested objects and lists use their own toString. freeTime and playlen are not
   * included in the output.
   */
  @Override
  public String toString() {
    return "EditorContent{" +
            "seqId=" + seqId +
            ", relatedId=" + relatedId +
            ", content='" + content + '\'' +
            ", resourceType=" + resourceType +
            ", activeUrl='" + activeUrl + '\'' +
            ", videoId='" + videoId + '\'' +
            ", screenshot='" + screenshot + '\'' +
            ", comments=" + comments +
            ", likes=" + likes +
            ", views=" + views +
            ", userId=" + userId +
            ", nickName='" + nickName + '\'' +
            ", encodeparam='" + encodeparam + '\'' +
            ", userImg='" + userImg + '\'' +
            ", userType=" + userType +
            ", city='" + city + '\'' +
            ", startTime=" + startTime +
            ", createTime=" + createTime +
            ", type=" + type +
            ", isFree=" + isFree +
            ", tag='" + tag + '\'' +
            ", live=" + live +
            ", imgList=" + imgList +
            ", from='" + from + '\'' +
            ", snsType=" + snsType +
            ", snsTypeUrl='" + snsTypeUrl + '\'' +
            ", originLink='" + originLink + '\'' +
            ", isOrigin=" + isOrigin +
            ", reshipTitle='" + reshipTitle + '\'' +
            ", title='" + title + '\'' +
            ", endTime=" + endTime +
            ", originalInfos=" + originalInfos +
            ", middlePlusInfos=" + middlePlusInfos +
            ", playaddr='" + playaddr + '\'' +
            ", relatedStarInfo=" + relatedStarInfo +
            '}';
  }
}
