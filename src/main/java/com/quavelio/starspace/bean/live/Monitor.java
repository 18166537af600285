/*
 * Holds one monitor user: nickname, image, sex code and user id, each with a getter and setter,
 * and all printed by toString.
 */
package com.quavelio.starspace.bean.live;

public class Monitor {
    private String nickName;
    private String userImg;
    /**
     * Stored as a bare int; no codes are defined or checked here.
     */
    private int sex;
    private long userId;

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    @Override
    public String toString() {
        return "Monitor{" +
                "nickName='" + nickName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", sex=" + sex +
                ", userId=" + userId +
                '}';
    }
}
