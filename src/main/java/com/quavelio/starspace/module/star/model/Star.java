/*
 * Models one star as received from JSON through Gson field mapping and as passed between screens
 * as a Parcelable. Follow, sign and VIP states are kept as int flags, and the boolean accessors
 * read only 1 as true. The Parcel constructor and writeToParcel share a fixed order that covers
 * only part of the fields; id, vipImg, askable, _updateTime and the public fields at the end are
 * not written, so they come back at Java defaults after a round trip. Equality and hashing use uid
 * alone, which is also what the home page and pager compare.
 */
package com.quavelio.starspace.module.star.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 明星(名人）
 */
public class Star implements Parcelable {

    /**
     * Gson fills this from the JSON key "userId". uid is the identity used by equals, hashCode and
     * the home screens, while id is a separate value.
     */
    @SerializedName("userId")
    private long uid;

    private String nickName;

    /**
     * Filled from the JSON key "userImg" and exposed through getPortrait.
     */
    @SerializedName("userImg")
    private String portrait;

    private int sex;

    /**
     * Flag where 1 means followed. isFollowed() and setFollowed convert between the flag and a
     * boolean, and setIsFollowed stores any int as given.
     */
    private int isFollowed;

    private int fanTopicsCount;

    private int xbDynamicCount;

    private String backgroundImg;

    private int fansCount;

    private int dynamicCount;

    private int editorDynamicCount;

    private int movieCount;

    private int picCount;

    private long fandomId;

    private String nameSpell;

    /**
     * Same 1-or-other flag form as isFollowed, read by isSign().
     */
    private int isSign;

    /**
     * 优选级
     */
    private int priority;

    /**
     * 入驻时间
     */
    private String enterTime;

    /**
     * 入驻广告图
     */
    private String enterImg;

    /**
     * 送给他的礼物
     */
    private String giftName;

    /**
     * 礼物图片
     */
    private String giftImg;

    /**
     * 送他礼物的人数
     */
    private int supportCount;

    /**
     * Flag where 1 means VIP, read by isVip().
     */
    private int isVip;

    /**
     * vip等级图片地址
     */
    private String vipImg;
    
    /**
     * Not parceled and not shown in toString, so a Star rebuilt from a Parcel always has false
     * here.
     */
    private boolean askable;

    /**
     * 更新时间
     */
    public long _updateTime;

    /**
     * Leaves every field at its Java default, so the flags read false and uid is 0.
     */
    public Star() {

    }


	/**
     * 构造方法
     * @param starId 明星id
     * @param uuId uuId
     * @param nickName 昵称
     * @param portraitUrl 肖像链接
     * @param sex 性别
     * @param isFollowed 是否关注
     * @param fanTopicsCount 达人数
     * @param xbDynamicCount 新报动态数
     * @param backgroundImg 背景图片
     * @param fansCount 粉丝数
     * @param dynamicCount 动态数
     * @param editorDynamicCount 编辑动态数
     * @param movieCount 视频数
     * @param picCount 图片数
     * @param fandomId 粉丝号
     * @param nameSpell 姓名拼音
     * @param isSign 是否签约
     * @param priority 优选级
     * @param enterTime 入驻时间
     * @param enterImg 入驻广告图
     * @param giftName 送给他的礼物
     * @param giftImg 礼物图片
     * @param supportCount 送他礼物的人数
     * @param isVip 是否是VIP
     * @param _updateTime 更新时间
     */
    public Star(long starId, long uuId, String nickName, String portraitUrl, Integer sex, 
    		Integer isFollowed, Integer fanTopicsCount, Integer xbDynamicCount, String backgroundImg, Integer fansCount, Integer dynamicCount,
                Integer editorDynamicCount, Integer movieCount, Integer picCount, Long fandomId, String nameSpell, Integer isSign, Integer priority,
                String enterTime, String enterImg, String giftName, String giftImg, Integer supportCount, Integer isVip, long _updateTime) {
        // starId goes to id and uuId goes to uid. The boxed arguments are unboxed into primitive
        // fields, so passing null for any Integer or Long throws a NullPointerException. This
        // constructor leaves vipImg and askable unset.
        this.uid = uuId;
        this.id = starId;
        this.nickName = nickName;
        this.portrait = portraitUrl;
        this.sex = sex;
        this.isFollowed = isFollowed;
        this.fanTopicsCount = fanTopicsCount;
        this.xbDynamicCount = xbDynamicCount;
        this.backgroundImg = backgroundImg;
        this.fansCount = fansCount;
        this.dynamicCount = dynamicCount;
        this.editorDynamicCount = editorDynamicCount;
        this.movieCount = movieCount;
        this.picCount = picCount;
        this.fandomId = fandomId;
        this.nameSpell = nameSpell;
        this.isSign = isSign;
        this.priority = priority;
        this.enterTime = enterTime;
        this.enterImg = enterImg;
        this.giftName = giftName;
        this.giftImg = giftImg;
        this.supportCount = supportCount;
        this.isVip = isVip;
        this._updateTime = _updateTime;
    }

    /**
     * 构造方法
     * @param in 系列化对象
     */
    public Star(Parcel in) {
        // The order must match writeToParcel step for step. id, vipImg, askable and _updateTime
        // are not read, so they keep their defaults.
        this.uid = in.readLong();
        this.nickName = in.readString();
        this.portrait = in.readString();
        this.sex = in.readInt();
        this.isFollowed = in.readInt();
        this.fanTopicsCount = in.readInt();
        this.xbDynamicCount = in.readInt();
        this.backgroundImg = in.readString();
        this.fansCount = in.readInt();
        this.dynamicCount = in.readInt();
        this.editorDynamicCount = in.readInt();
        this.movieCount = in.readInt();
        this.picCount = in.readInt();
        this.fandomId = in.readLong();
        this.nameSpell = in.readString();
        this.isSign = in.readInt();
        this.priority = in.readInt();
        this.enterTime = in.readString();
        this.enterImg = in.readString();
        this.giftName = in.readString();
        this.giftImg = in.readString();
        this.supportCount = in.readInt();
        this.isVip = in.readInt();
    }

    /**
     * 获取背景图
     * @return 图片链接
     */
    public String getBackgroundImg() {
        return backgroundImg;
    }

    /**
     * 获取编辑人发表动态数
     * @return 动态数
     */
    public int getEditorDynamicCount() {
        return editorDynamicCount;
    }

    /**
     * 入驻广告图
     * @return 链接
     */
    public String getEnterImg() {
        return enterImg;
    }

    /**
     * 入驻时间
     * @return 时间
     */
    public String getEnterTime() {
        return enterTime;
    }

    /**
     * 达人数
     * @return 数量
     */
    public int getFanTopicsCount() {
        return fanTopicsCount;
    }

    /**
     * 获取粉丝号
     * @return 粉丝号
     */
    public long getFandomId() {
        return fandomId;
    }

    /**
     * 获取粉丝数
     * @return 粉丝数
     */
    public int getFansCount() {
        return fansCount;
    }

    /**
     * 获取礼物图片
     * @return 礼物图片链接
     */
    public String getGiftImg() {
        return giftImg;
    }

    /**
     * 获取礼物名
     * @return 礼物名
     */
    public String getGiftName() {
        return giftName;
    }

    /**
     * 获取关注状态
     * @return 1为已关注,0未关注
     */
    public Integer getIsFollowed() {
        // Returns the raw flag boxed as an Integer, not the boolean from isFollowed().
        return isFollowed;
    }

    /**
     * 获取签约状态
     * @return 1为已签约,0未签约
     */
    public Integer getIsSign() {
        return isSign;
    }

    /**
     * 获取是否是VIP
     * @return 是否是VIP
     */
    public Integer getIsVip() {
        return isVip;
    }

    /**
     * 视频数
     * @return 视频数量
     */
    public int getMovieCount() {
        return movieCount;
    }

    /**
     * 拼音
     * @return 拼音
     */
    public String getNameSpell() {
        return nameSpell;
    }

    /**
     * 获取明星昵称
     * @return 昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 图片发表数
     * @return 图片数量
     */
    public int getPicCount() {
        return picCount;
    }

    /**
     * 获取优选级
     * @return 优选级
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 获取明星性别
     * @return 性别
     */
    public int getSex() {
        return sex;
    }

    /**
     * 送礼物的人数
     * @return 人数
     */
    public int getSupportCount() {
        return supportCount;
    }

    /**
     * 新爆发表数
     * @return 数量
     */
    public int getXbDynamicCount() {
        return xbDynamicCount;
    }

    /**
     * 获取明星id
     * @return id
     */
    public long getUid() {
        return uid;
    }

    /**
     * 获取id
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * 是否关注
     * @return true,是,false,否
     */
    public boolean isFollowed() {
        // Only 1 counts as followed, so 0 and any other value give false.
        return isFollowed == 1 ? true : false;
    }

    /**
     * 是否签约
     * @return true,是,false,否
     */
    public boolean isSign() {
        return isSign == 1 ? true : false;
    }

    /**
     * 是是否是vip
     * @return true,是,false,否
     */
    public boolean isVip() {
        return isVip == 1 ? true : false;
    }

    /**
     * 放置首页背景图
     * @param backgroundImg 图片链接
     */
    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    /**
     * 设置编辑动态数量
     * @param editorDynamicCount 数量
     */
    public void setEditorDynamicCount(int editorDynamicCount) {
        this.editorDynamicCount = editorDynamicCount;
    }

    /**
     * 设置广告图片链接
     * @param enterImg 图片链接
     */
    public void setEnterImg(String enterImg) {
        this.enterImg = enterImg;
    }

    /**
     * 设置入驻时间
     * @param enterTime 时间
     */
    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    /**
     * 设置达人数
     * @param fanTopicsCount 达人数
     */
    public void setFanTopicsCount(int fanTopicsCount) {
        this.fanTopicsCount = fanTopicsCount;
    }

    /**
     * 设置粉丝号
     * @param fandomId 粉丝号
     */
    public void setFandomId(long fandomId) {
        this.fandomId = fandomId;
    }

    /**
     * 设置粉丝数
     * @param fansCount 粉丝数
     */
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * 设置是否关注
     * @param isFollowed true,是,false,否
     */
    public void setFollowed(boolean isFollowed) {
        // Maps true to 1 and false to 0, which keeps the flag readable by isFollowed().
        this.isFollowed = isFollowed ? 1 : 0;
    }

    /**
     * 设置礼物图片
     * @param giftImg 图片链接
     */
    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    /**
     * 设置礼物名
     * @param giftName 礼物名
     */
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * 设置id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置关注状态
     * @param isFollowed 1为已关注,0未关注
     */
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }


    public void setIsSign(Integer isSign) {
        // The argument is unboxed into an int, so null throws a NullPointerException.
        this.isSign = isSign;
    }

    /**
     * 设置是否是VIP
     * @param isVip 1为是,0为否
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * 设置视频数量
     * @param movieCount 数量
     */
    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    /**
     * 设置拼音
     * @param nameSpell 拼音
     */
    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    /**
     * 设置明星昵称
     * @param nickName 昵称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 设置图片数量
     * @param picCount 图片数量
     */
    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    /**
     * 设置优选级
     * @param priority 优选级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 设置明星性别
     * @param sex 性别
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 设置送礼人数
     * @param supportCount 人数
     */
    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    /**
     * 设置明星id
     * @param uid 明星id
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * 更新时间
     */
    public void set_updateTime(long _updateTime) {
        this._updateTime = _updateTime;
    }

    /**
     * 获取更新时间
     * @return 更新时间
     */
    public long get_updateTime() {
        return _updateTime;
    }

    /**
     * 设置新爆发表数
     * @param xbDynamicCount 数量
     */
    public void setXbDynamicCount(int xbDynamicCount) {
        this.xbDynamicCount = xbDynamicCount;
    }

    /**
     * 获取发表动态数量
     * @return 数量
     */
    public int getDynamicCount() {
        return dynamicCount;
    }

    /**
     * 设置发表动态数
     * @param dynamicCount 数量
     */
    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }


    public String getPortrait() {
        return portrait;
    }


    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * 获取vip徽章图片连接
     * @return 图片链接
     */
    public String getVipImage(){
        // The accessor name differs from the field, but Gson maps by field name, so the JSON key
        // stays "vipImg".
        return vipImg;
    }

    /**
     * 设置vip图片链接
     * @param vipImg 图片链接
     */
    public void setVipImage(String vipImg){
        this.vipImg = vipImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Fields not written here, such as id, vipImg, askable and _updateTime, are lost when a
        // Star crosses an Intent.
        out.writeLong(this.uid);
        out.writeString(this.nickName);
        out.writeString(this.portrait);
        out.writeInt(this.sex);
        out.writeInt(this.isFollowed);
        out.writeInt(this.fanTopicsCount);
        out.writeInt(this.xbDynamicCount);
        out.writeString(this.backgroundImg);
        out.writeInt(this.fansCount);
        out.writeInt(this.dynamicCount);
        out.writeInt(this.editorDynamicCount);
        out.writeInt(this.movieCount);
        out.writeInt(this.picCount);
        out.writeLong(this.fandomId);
        out.writeString(this.nameSpell);
        out.writeInt(this.isSign);
        out.writeInt(this.priority);
        out.writeString(this.enterTime);
        out.writeString(this.enterImg);
        out.writeString(this.giftName);
        out.writeString(this.giftImg);
        out.writeInt(this.supportCount);
        out.writeInt(this.isVip);
    }

    /**
     * Android looks up this static field by name to rebuild Star objects from the Parcel.
     */
    public static final Parcelable.Creator<Star> CREATOR = new Parcelable.Creator<Star>() {
        @Override
        public final Star createFromParcel(Parcel in) {
            return new Star(in);
        }

        @Override
        public final Star[] newArray(int size) {
            return new Star[size];
        }

    };


    @Override
    public String toString() {
        // Includes vipImg but leaves out id, askable, _updateTime and the public fields below.
        return "Star{" +
                "uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", sex=" + sex +
                ", isFollowed=" + isFollowed +
                ", fanTopicsCount=" + fanTopicsCount +
                ", xbDynamicCount=" + xbDynamicCount +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", fansCount=" + fansCount +
                ", dynamicCount=" + dynamicCount +
                ", editorDynamicCount=" + editorDynamicCount +
                ", movieCount=" + movieCount +
                ", picCount=" + picCount +
                ", fandomId=" + fandomId +
                ", nameSpell='" + nameSpell + '\'' +
                ", isSign=" + isSign +
                ", priority=" + priority +
                ", enterTime='" + enterTime + '\'' +
                ", enterImg='" + enterImg + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", supportCount=" + supportCount +
                ", isVip=" + isVip +
                ", vipImg='" + vipImg + '\'' +
                '}';
    }



	public boolean isAskable() {
		return askable;
	}


	public void setAskable(boolean askable) {
		this.askable = askable;
	}

    @Override
    public boolean equals(Object o) {
        // Two stars with uid 7 are equal even if every other field differs. A non-Star or null
        // argument fails the instanceof check and gives false.
        return this == o || o instanceof Star && uid == ((Star) o).uid;
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits of uid into the low ones before narrowing to int, as Long.hashCode
        // does. This keeps hashing consistent with the uid-only equals.
        return (int) (uid ^ (uid >>> 32));
    }

    /**
     * Set by the full constructor's starId and by setId. It is kept apart from uid and is not
     * parceled.
     */
    public long id;

    /**
     * This and the public fields after it are not parceled and not used in toString, equals or
     * hashCode, so only Gson or direct assignment fills them.
     */
    public String vips;

    public String dues;

    public String diamonds;

    public boolean hasUnReadMsg;

    public int isShowVips;

    public int isShowDiamonds;

    public int isShowVipDetail;

    public int isShowDiamondDetail;

}
