/*
 * Plain public-field holder for a live-stream host's profile, counters and flags; each field
 * defaults to 0, false or null until a caller sets it.
 */
package com.quavelio.starspace.bean.live.control;

public class Anchor {
    //主播id
    public long id;
    public String name;
    public String portrait;
    //国家
    public String region;
    public String signature;
    //性别
    public int sex;
    //粉丝总数
    public int fansCount;
    //关注总数
    public int followCount;

    public int giftCount;
    public int priseCount;

    public boolean isMonitor;

    public boolean isBanned;
    //观众是否已关注主播
    public boolean hasFollowed;
}
