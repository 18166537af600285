/*
 * Mutable holder for one message line, carrying sender, content, star and gift details. Each
 * private field has a plain getter and setter with no checks, so any field never set stays at 0 or
 * null. toString prints every field for logging.
 */
package com.quavelio.starspace.bean.live.result;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object
 * without extra code.
 */
public class DanmuBean implements Serializable {
    /**
     * A long, unlike the other numeric fields here, so values beyond the int range fit.
     */
    private long seqid;//消息id
    /**
     * Held as a String, while TypeBarrageGift and TypeComm keep their ui as a long, so code moving
     * values between these beans must convert.
     */
    private String userId;//用户Id
    private int userType;//用户身份
    private String userImg;//用户头像
    private String userNickName;//用户昵称
    private String content;//评论内容
    private String createTime;//发生时间
    private String vedioId;//直播间id
    /**
     * A single int that defaults to 0 when never set.
     */
    private int starIds;//明星ID
    private String starImg;//明星头像
    private String starName;//明星名字
    private String giftName;//礼物信息
    /**
     * Gift count and gift id both stay 0 for messages that never set them, so 0 cannot tell "no
     * gift" apart from a real zero.
     */
    private int giftNum;
    private int giftId;
    private String highLightText;//需要高亮显示的文字
    private int distance;//粉丝应援距离
    /**
     * Defaults to 0 until setDanMuType is called; nothing in this class gives meaning to
     * particular values.
     */
    private int danMuType;//消息类型

    /**
     * Getters return the stored values and references directly, with no copying and no
     * substitution for null.
     */
    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDanMuType() {
        return danMuType;
    }

    public int getDistance() {
        return distance;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public long getSeqid() {
        return seqid;
    }

    public int getStarIds() {
        return starIds;
    }

    public String getStarImg() {
        return starImg;
    }

    public String getStarName() {
        return starName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getUserType() {
        return userType;
    }

    public String getVedioId() {
        return vedioId;
    }

    /**
     * Setters assign without validation, so null strings and any int value are stored as given.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDanMuType(int danMuType) {
        this.danMuType = danMuType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public void setSeqid(long seqid) {
        this.seqid = seqid;
    }

    public void setStarIds(int starIds) {
        this.starIds = starIds;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    /**
     * String fields are wrapped in single quotes, so an empty content prints as content='' and a
     * null one as content='null', which looks the same as the text null.
     */
    @Override
    public String toString() {
        return "DanmuBean{" +
                "seqid=" + seqid +
                ", userId='" + userId + '\'' +
                ", userType=" + userType +
                ", userImg='" + userImg + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", vedioId='" + vedioId + '\'' +
                ", starIds=" + starIds +
                ", starImg='" + starImg + '\'' +
                ", starName='" + starName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftNum=" + giftNum +
                ", giftId=" + giftId +
                ", highLightText='" + highLightText + '\'' +
                ", distance=" + distance +
                ", danMuType=" + danMuType +
                '}';
    }
}
