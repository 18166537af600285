// Stand-in for the Hyphenate chat SDK's EMMessage (com.hyphenate.chat, not served): one text or
// image message with its sender, recipient, time, status and extension attributes. Parcelable,
// as the app hands messages between screens in intents.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private String msgId;
    private Type type;
    private Direct direct;
    private String from;
    private String to;
    private long msgTime;
    private Status status = Status.CREATE;
    private boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private transient EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.msgId = UUID.randomUUID().toString();
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.to = username;
        return message;
    }

    /** Null when the image file does not exist. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        // sendOriginalImage is ignored, so the file is kept as it is, whereas the SDK compresses
        // the image before sending unless this is true.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        EMMessage message = new EMMessage(Type.IMAGE, Direct.SEND);
        message.body = new EMImageMessageBody(file);
        message.to = username;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    /**
     * This stub has no way to set attributes, so the map stays empty and every lookup throws,
     * while the SDK's EMMessage has setAttribute to store them.
     */
    public int getIntAttribute(String attribute) throws HyphenateException {
        Object value = attributes.get(attribute);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new HyphenateException(500, "attribute " + attribute + " not found");
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        Object value = attributes.get(attribute);
        if (value instanceof String) {
            return (String) value;
        }
        throw new HyphenateException(500, "attribute " + attribute + " not found");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(status.name());
        dest.writeInt(unread ? 1 : 0);
        if (body instanceof EMTextMessageBody) {
            dest.writeString(((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMImageMessageBody) {
            EMImageMessageBody image = (EMImageMessageBody) body;
            dest.writeString(image.getLocalUrl());
            dest.writeString(image.getRemoteUrl());
            dest.writeString(image.getThumbnailUrl());
        }
        dest.writeMap(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String id = in.readString();
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            message.msgId = id;
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            message.status = Status.valueOf(in.readString());
            message.unread = in.readInt() == 1;
            if (message.type == Type.TXT) {
                message.body = new EMTextMessageBody(in.readString());
            } else {
                message.body = new EMImageMessageBody(in.readString(), in.readString(), in.readString());
            }
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
