/*
 * Public-field record for a viewer that Gson can fill from JSON; the @SerializedName annotations
 * map JSON keys onto fields with different names.
 */
package com.quavelio.starspace.bean.live.control;

import com.google.gson.annotations.SerializedName;

public class Audience {

    public long id;
    @SerializedName("nickName")
    public String name;
    @SerializedName("userImg")
    public String portrait;
    @SerializedName("sign")
    public String signature;
    public int sex;
    @SerializedName("isBanned")
    public boolean hasBanned;
    public int userType;
    public int vipLevel;
    @SerializedName("vipTitleImg")
    public String vipTitleImg;
    public int isYear;
    @SerializedName("vipTitle")
    public int vipTitle;
    /**
     * Gson fills this field from the JSON key isMonitor, not from a key named isControl.
     */
    @SerializedName("isMonitor")
    public boolean isControl;
}
