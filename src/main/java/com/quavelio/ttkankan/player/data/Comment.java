/*
 * Plain holder linking a user, the ID of the video they act on, and their tags; accessors only,
 * with no checks.
 */
package com.quavelio.ttkankan.player.data;

import java.util.ArrayList;

public class Comment {
	private UserInfo userInfo;
	private String videoID;//针对哪个视频点赞
	private ArrayList<TagInfo> tagInfos;
	public ArrayList<TagInfo> getTagInfos() {
		return tagInfos;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public String getVideoID() {
		return videoID;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through here.
	 */
	public void setTagInfos(ArrayList<TagInfo> tagInfos) {
		this.tagInfos = tagInfos;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
}
