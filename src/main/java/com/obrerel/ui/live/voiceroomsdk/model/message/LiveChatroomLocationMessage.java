/*
 * Holds a chat-room notice built on the device, made of a text content and an int type code, and
 * carries it across Android Parcels. The parent LiveMessage fields are written first, then
 * content, then type. readFromParcel and the Parcel constructor read back in that same order, so
 * all three writers and readers must change together. CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;

/**
 *
 * 聊天室软通知
 */
public class LiveChatroomLocationMessage extends LiveMessage {

    public static final int LOCAL_MSG_TYPE_SYSTEM = 1;//系统文本消息
    public static final int LOCAL_MSG_TYPE_PUBLIC_BOARD = 2;//公告
    public static final int LOCAL_MSG_TYPE_SHARE_GUIDE = 3;//邀请分享指南
    public static final int LOCAL_MSG_TYPE_HIGH_POTENTIAL_USER = 4;//高价值user进房欢迎语

    private static final String TAG = "LiveChatroomLocationMessage";

    private String content;
    /**
     * Expected to hold one of the LOCAL_MSG_TYPE_* codes, 1 to 4, but neither the constructor nor
     * setType checks this, so any int passes through the Parcel unchanged.
     */
    private int type;

    public LiveChatroomLocationMessage(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType(){
        return type;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The base fields come first because writeToParcel calls super before writing content and
        // type; reading content first would pull the wrong values out of the Parcel.
        super.readFromParcel(in);
        content = in.readString();
        type = in.readInt();

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeInt(type);
    }

    public LiveChatroomLocationMessage() {
    }

    /**
     * Mirrors readFromParcel: the base constructor consumes user, mentionedInfo, baseExtra and
     * messageType before content and type are read.
     */
    protected LiveChatroomLocationMessage(Parcel in) {
        super(in);
        this.content = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<LiveChatroomLocationMessage> CREATOR = new Creator<LiveChatroomLocationMessage>() {
        @Override
        public LiveChatroomLocationMessage createFromParcel(Parcel source) {
            return new LiveChatroomLocationMessage(source);
        }

        @Override
        public LiveChatroomLocationMessage[] newArray(int size) {
            return new LiveChatroomLocationMessage[size];
        }
    };
}
