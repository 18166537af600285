/*
 * Holds a user's profile card as read from JSON by Gson, with the keys userId and userImg mapped
 * onto uid and portrait. The fields are primitives, but most accessors take and return boxed
 * types. So the getters never return null, while the setters and the full constructor unbox their
 * arguments. Fields missing from the JSON stay at 0 or null.
 */
package com.quavelio.starspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户相关的标签
 */
public class Card {


    /**
     * Gson reads the JSON key userId into this field; renaming the field does not change the key.
     */
    @SerializedName("userId")
    private long uid;
    private String nickName;

    @SerializedName("userImg")
    private String portrait;

    /** 性别 */
    private int sex;

    /** 是否被关注，1被关注 */
    private int isFollowed;

    /** 背景图片 */
    private String backgroundImg;

    /** 粉丝数量 */
    private int fansCount;

    /** 作品量 */
    private int movieCount;

    /** 后援团Id */
    private long fandomId;

    private String enterTime;

    private String enterImg;

    /** 点赞数 */
    private int supportCount;

    /** 是否是vip用户 */
    private int isVip;


    public Card() {
    }

    /**
     * Every Integer and Long argument must be non-null, because assigning it to a primitive field
     * unboxes it and a null throws NullPointerException.
     */
    public Card(long uid, String nickName, String portrait, Integer sex,
                Integer isFollowed, String backgroundImg, Integer fansCount,
                Integer movieCount, Long fandomId, String enterTime,
                String enterImg, Integer supportCount, Integer isVip) {
        this.uid = uid;
        this.nickName = nickName;
        this.portrait = portrait;
        this.sex = sex;
        this.isFollowed = isFollowed;
        this.backgroundImg = backgroundImg;
        this.fansCount = fansCount;
        this.movieCount = movieCount;
        this.fandomId = fandomId;
        this.enterTime = enterTime;
        this.enterImg = enterImg;
        this.supportCount = supportCount;
        this.isVip = isVip;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getEnterImg() {
        return enterImg;
    }

    public String getEnterTime() {
        return enterTime;
    }

    /**
     * The value is boxed on return, so it is never null; when no fandomId has been set it reads as
     * 0.
     */
    public Long getFandomId() {
        return fandomId;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public Integer getIsFollowed() {
        return isFollowed;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public Integer getMovieCount() {
        return movieCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getSupportCount() {
        return supportCount;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Only the value 1 counts as followed; 0 or any other code returns false.
     */
    public boolean isFollowed() {
        return isFollowed == 1;
    }


    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setEnterImg(String enterImg) {
        this.enterImg = enterImg;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    /**
     * Passing null throws NullPointerException when the value is unboxed into the primitive field;
     * the same holds for every boxed setter here.
     */
    public void setFandomId(Long fandomId) {
        this.fandomId = fandomId;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public void setIsFollowed(Integer isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public void setMovieCount(Integer movieCount) {
        this.movieCount = movieCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSupportCount(Integer supportCount) {
        this.supportCount = supportCount;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
