/*
 * Profile of one app user as received in JSON and passed between Android components: identity,
 * role code, VIP data, personal details, counters and timestamps kept as strings. Gson fills the
 * fields, with @SerializedName mapping server keys such as userId, nickName and userImg onto uid,
 * nickname and portrait. The role checks compare the private type code with the UserType
 * constants, and getNickname returns display text. writeToParcel and the Parcel constructor move
 * the parceled fields in one fixed order.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class User implements Parcelable {

    /**
     * Annotated fields take their JSON key from the annotation; unannotated fields such as
     * vipLevel or phone use their own Java names as keys.
     */
    @SerializedName("userId")
    public long uid;
    @SerializedName("nickName")
    public String nickname;
    @SerializedName("userImg")
    public String portrait;

    //0:普通用户， 1:粉星， 2:编辑， 3:VIP， 4:网红
    private int type;

    /*VIP用户等级*/
    public int vipLevel;

    /*用户身份*/
    public int roleType;

    public int sex;         //性别
    public String phone;
    public String email;
    public String birthday; //生日
    public String constellation;//星座
    public String signature;  //签名
    @SerializedName("district")
    public String region;     //地区

    public String school;

    @SerializedName("profession")
    public String career;  //职业

    public String height; //身高
    public String weight; //体重

    /**
     * Read from the JSON key firstLogin and kept as an int code; no method in this class
     * interprets it.
     */
    @SerializedName("firstLogin")
    public int isNewUser;//标志是否是新注册用户
    public String createTime;//创建时间
    public String lastLoginDate;//最后一次登录时间

    public String currentTime; //服务器当前时间

    public int followedStarsCount; //粉星的数量
    public int followedWangHongsCount; //关注的网红数量
    public int topicsCount; //话题的数量

    public int ticketNum;//选票数量
    public int balance;//账户余额

    public int score; //积分

    public int growth;  //当前成长值
    public int vipLevelUpgrade;  //vip距离下一等级所需成长值
    public String starDate;   //成为Vip的日期
    public String expireDate;  //Vip过期日期
    /**
     * May be null when absent from the data. Arrays.toString then prints null, and writeIntArray
     * with createIntArray carries null through the parcel.
     */
    public int[] growthLevel;  //vip等级成长值数据

    public long vipTitle;  //vip头衔
    public String vipTitleImg;  //vip头衔图标
    public int isYear;     //是否是包年 1:包年

    public User() {
    }

    /**
     * isEditor, isStar, isVip and isCyberstar each test type for one exact UserType code, so at
     * most one of them is true. A type of 0 (COMMON) or any unknown code makes all four false.
     */
    public boolean isEditor() {
        return type == UserType.EDITOR;
    }

    public boolean isStar() {
        return type == UserType.STAR;
    }

    public boolean isVip() {
        return type == UserType.VIP;
    }

    /**
     * Runs the stored nickname through Html.fromHtml so markup tags are dropped and entities
     * decoded; for example "a&amp;b" becomes "a&b". A null nickname yields an empty string rather
     * than failing, and the raw value stays in the public field.
     */
    public String getNickname() {
        return Html.fromHtml(nickname == null ? "" : nickname).toString();
    }

    public String getPortrait() {
        return portrait;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isCyberstar() {
        return type == UserType.CYBERSTAR;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or -1 all give false.
     */
    public boolean isYear() {
        return isYear == 1;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Builds a one-line text of the profile fields, printing growthLevel element by element
     * through Arrays.toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", type=" + type +
                ", vipLevel=" + vipLevel +
                ", roleType=" + roleType +
                ", sex=" + sex +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", constellation='" + constellation + '\'' +
                ", signature='" + signature + '\'' +
                ", region='" + region + '\'' +
                ", school='" + school + '\'' +
                ", career='" + career + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", isNewUser=" + isNewUser +
                ", createTime='" + createTime + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", followedStarsCount=" + followedStarsCount +
                ", followedWangHongsCount=" + followedWangHongsCount +
                ", topicsCount=" + topicsCount +
                ", ticketNum=" + ticketNum +
                ", balance=" + balance +
                ", score=" + score +
                ", growth=" + growth +
                ", vipLevelUpgrade=" + vipLevelUpgrade +
                ", starDate='" + starDate + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", growthLevel=" + Arrays.toString(growthLevel) +
                ", isYear=" + isYear +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together; a mismatch shifts every later value into the wrong field.
     */
    protected User(Parcel in) {
        uid = in.readLong();
        nickname = in.readString();
        portrait = in.readString();
        type = in.readInt();
        vipLevel = in.readInt();
        roleType = in.readInt();
        sex = in.readInt();
        phone = in.readString();
        email = in.readString();
        birthday = in.readString();
        constellation = in.readString();
        signature = in.readString();
        region = in.readString();
        school = in.readString();
        career = in.readString();
        height = in.readString();
        weight = in.readString();
        isNewUser = in.readInt();
        createTime = in.readString();
        lastLoginDate = in.readString();
        currentTime = in.readString();
        followedStarsCount = in.readInt();
        followedWangHongsCount = in.readInt();
        topicsCount = in.readInt();
        ticketNum = in.readInt();
        balance = in.readInt();
        score = in.readInt();
        growth = in.readInt();
        vipLevelUpgrade = in.readInt();
        starDate = in.readString();
        expireDate = in.readString();
        growthLevel = in.createIntArray();
        isYear = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid first and isYear last, with strings, ints and the growthLevel array in a fixed
     * sequence that the Parcel constructor mirrors. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeString(portrait);
        dest.writeInt(type);
        dest.writeInt(vipLevel);
        dest.writeInt(roleType);
        dest.writeInt(sex);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(birthday);
        dest.writeString(constellation);
        dest.writeString(signature);
        dest.writeString(region);
        dest.writeString(school);
        dest.writeString(career);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeInt(isNewUser);
        dest.writeString(createTime);
        dest.writeString(lastLoginDate);
        dest.writeString(currentTime);
        dest.writeInt(followedStarsCount);
        dest.writeInt(followedWangHongsCount);
        dest.writeInt(topicsCount);
        dest.writeInt(ticketNum);
        dest.writeInt(balance);
        dest.writeInt(score);
        dest.writeInt(growth);
        dest.writeInt(vipLevelUpgrade);
        dest.writeString(starDate);
        dest.writeString(expireDate);
        dest.writeIntArray(growthLevel);
        dest.writeInt(isYear);
    }

    /**
     * Lets the platform rebuild User objects and arrays of them from a parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
