/*
 * Holds one message record in public fields and moves it between Android components as a
 * Parcelable. writeToParcel flattens the eighteen fields in a fixed order, and the CREATOR passes
 * the Parcel to the protected constructor, which reads them back in that same order, so the two
 * methods must change together. equals compares field by field, with null-tolerant checks for
 * strings.
 */
package com.quavelio.starspace.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MessageInfo implements Parcelable {
    public String avatar;
    public long commentId;
    public String content;
    public long messageId;
    public String nickName;
    public long receiver;
    public String relateContent;
    public String relateId;
    public long relateIdType;
    public String fandomId;
    public int relateType;
    public String sendTime;
    public long sender;
    public int status;
    public int type;
    public int senderUserType;
    public int isSign;
    public String ext;
    /**
     * Leaves every string null and every number zero; writeString accepts null, so an unfilled
     * instance can still be parcelled and comes back with the same nulls.
     */
    public MessageInfo() {
    }

    /**
     * Reads eighteen values (eight strings, five longs, five ints) in writeToParcel's order. The
     * long relateIdType sits between the strings relateId and fandomId.
     */
    protected MessageInfo(Parcel in) {
        avatar = in.readString();
        commentId = in.readLong();
        content = in.readString();
        messageId = in.readLong();
        nickName = in.readString();
        receiver = in.readLong();
        relateContent = in.readString();
        relateId = in.readString();
        relateIdType = in.readLong();
        fandomId = in.readString();
        relateType = in.readInt();
        sendTime = in.readString();
        sender = in.readLong();
        status = in.readInt();
        type = in.readInt();
        senderUserType = in.readInt();
        isSign = in.readInt();
        ext = in.readString();
    }

    /**
     * Android finds this through the public static field named CREATOR when unparcelling, so its
     * name and modifiers must stay as they are; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares sixteen of the eighteen fields; status and ext are not part of the comparison.
        // TextUtils.equals treats two null strings as equal, so nulls kept through a parcel round
        // trip still compare equal, and any object that is not a MessageInfo, including null,
        // gives false.
        boolean result = false;
        if (obj instanceof MessageInfo) {
            MessageInfo other = (MessageInfo) obj;
            result = TextUtils.equals(avatar, other.avatar)
                    && commentId == other.commentId
                    && TextUtils.equals(content, other.content)
                    && messageId == other.messageId
                    && TextUtils.equals(nickName, other.nickName)
                    && receiver == other.receiver
                    && TextUtils.equals(relateContent, other.relateContent)
                    && TextUtils.equals(relateId, other.relateId)
                    && relateIdType == other.relateIdType
                    && TextUtils.equals(fandomId, other.fandomId)
                    && relateType == other.relateType
                    && TextUtils.equals(sendTime, other.sendTime)
                    && sender == other.sender
                    && type == other.type
                    && senderUserType == other.senderUserType
                    && isSign == other.isSign;
        }
        return result;
    }

    @Override
    public String toString() {
        // Lists every field but ext; strings are wrapped in single quotes, so a null one appears
        // as 'null'.
        return "MessageInfo{" +
                "avatar='" + avatar + '\'' +
                ", commentId=" + commentId +
                ", content='" + content + '\'' +
                ", messageId=" + messageId +
                ", nickName='" + nickName + '\'' +
                ", receiver=" + receiver +
                ", relateContent='" + relateContent + '\'' +
                ", relateId='" + relateId + '\'' +
                ", relateIdType=" + relateIdType +
                ", fandomId='" + fandomId + '\'' +
                ", relateType=" + relateType +
                ", sendTime='" + sendTime + '\'' +
                ", sender=" + sender +
                ", status=" + status +
                ", type=" + type +
                ", senderUserType=" + senderUserType +
                ", isSign=" + isSign +
                '}';
    }

    /**
     * Each write pairs by position and type with one read in the Parcel constructor, since a
     * Parcel keeps no field names; writing fandomId before relateIdType, for example, would make
     * the reader take a string where it expects a long and misread every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeLong(commentId);
        dest.writeString(content);
        dest.writeLong(messageId);
        dest.writeString(nickName);
        dest.writeLong(receiver);
        dest.writeString(relateContent);
        dest.writeString(relateId);
        dest.writeLong(relateIdType);
        dest.writeString(fandomId);
        dest.writeInt(relateType);
        dest.writeString(sendTime);
        dest.writeLong(sender);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(senderUserType);
        dest.writeInt(isSign);
        dest.writeString(ext);
    }
}
