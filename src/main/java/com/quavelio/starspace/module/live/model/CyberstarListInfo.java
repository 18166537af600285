/*
 * Plain mutable holder for six values that match six of CyberStar's fields by name and type,
 * without its Parcelable support. The getters and setters read and assign the fields directly.
 */
package com.quavelio.starspace.module.live.model;

public class CyberstarListInfo {
    private int diamonds;
    private int fansCount;
    private String nickName;
    private String signature;
    /**
     * userId is the only long. Unset numbers read 0 and unset strings read null.
     */
    private long userId;
    private String userImg;

    public int getDiamonds() {
        return diamonds;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
