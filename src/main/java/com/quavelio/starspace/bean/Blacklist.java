package com.quavelio.starspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A user on the fan-circle blacklist, with who put them there and when.
 */
public class Blacklist {
    @SerializedName("userId")
    public long uid;
    @SerializedName("nickName")
    public String nickname;
    @SerializedName("userImg")
    public String portrait;
    public int userType;
    public int vipLevel;
    public String operator;
    public long time;
}
