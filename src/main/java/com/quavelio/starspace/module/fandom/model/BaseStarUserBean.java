/*
 * Plain holder for a user's profile, content counts, VIP fields and banned or blacklist flags; it
 * has no methods, so unset fields keep Java defaults such as 0, false or null.
 */
package com.quavelio.starspace.module.fandom.model;

/**
 * 用户信息bean
 */
public class BaseStarUserBean {
    public Long userId;
    public String nickName;
    public int sex;
    public String userImg;
    public String signature;

    public int fandomsCount;
    public int followedStarsCount;
    public int editorInfoCounts;
    public int topicsCount;
    public int followedWangHongsCount;

    public boolean bannedUser;
    public int userType;

    public int isYear;
    public int vipTitle;
    public String vipTitleImg;
    public int vipLevel;

    public boolean blackUser;
}
