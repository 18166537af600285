package com.hyphenate.easeui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The light profile of a chat partner: the Hyphenate user id (the app's uid as a string), nick
 * name, avatar, signature and user type. Filled from the server's light user list and passed to
 * ChatActivity as the "user_info" extra.
 */
public class ChatUserInfo implements Parcelable {
    private String userId;
    private String nickName;
    private String userImg;
    private String signature;
    private int type;

    public ChatUserInfo() {
    }

    public ChatUserInfo(String userId, String nickName, String userImg, String signature, int type) {
        this.userId = userId;
        this.nickName = nickName;
        this.userImg = userImg;
        this.signature = signature;
        this.type = type;
    }

    protected ChatUserInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        userImg = in.readString();
        signature = in.readString();
        type = in.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(userImg);
        dest.writeString(signature);
        dest.writeInt(type);
    }

    public static final Creator<ChatUserInfo> CREATOR = new Creator<ChatUserInfo>() {
        @Override
        public ChatUserInfo createFromParcel(Parcel in) {
            return new ChatUserInfo(in);
        }

        @Override
        public ChatUserInfo[] newArray(int size) {
            return new ChatUserInfo[size];
        }
    };
}
