/*
 * Plain holder for one praise: who gave it, the video it targets and the tag text they added; the
 * objects are stored by reference, not copied.
 */
package com.quavelio.ttkankan.player.data;

public class PraiseInfo {
	private UserInfo userInfo;//点赞人
	private VideoInfo videoInfo;//被点赞的视频
	private String tagStr; //点赞人所加的标签
	public String getTagStr() {
		return tagStr;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}
}
