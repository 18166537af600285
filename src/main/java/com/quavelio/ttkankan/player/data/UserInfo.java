/*
 * Plain holder for a user's profile: numeric ID, nickname, head URL, sex code, two praise counters
 * and a birthday kept as a string; accessors only, with no validation.
 */
package com.quavelio.ttkankan.player.data;

public class UserInfo {
	private long userID;
	private String nickName;
	private String headUrl;
	private int sex;
	/**
	 * praiseCnt and praisedCnt are separate counters with separate accessors, so keep their
	 * setters apart when mapping data in.
	 */
	private int praiseCnt;
	private int praisedCnt;
	private String birthday;

	public String getBirthday() {
		return birthday;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public int getPraiseCnt() {
		return praiseCnt;
	}
	public int getPraisedCnt() {
		return praisedCnt;
	}
	public int getSex() {
		return sex;
	}
	public long getUserID() {
		return userID;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}
	public void setPraisedCnt(int praisedCnt) {
		this.praisedCnt = praisedCnt;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}

}
