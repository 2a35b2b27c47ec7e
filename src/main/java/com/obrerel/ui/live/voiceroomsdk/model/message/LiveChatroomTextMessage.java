/*
 * Holds a plain chat-room text message, adding one content string to the LiveMessage base fields.
 * The Parcel layout is the base fields followed by content. writeToParcel, readFromParcel and the
 * protected Parcel constructor all follow that order, and CREATOR uses the constructor.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;

/**
 *
 * 聊天室文本消息
 */
public class LiveChatroomTextMessage extends LiveMessage {

    private static final String TAG = "LiveTextMessage";

    private String content;

    public LiveChatroomTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Must stay after super.readFromParcel, because content is the last value writeToParcel
        // appends after the base fields.
        content = in.readString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
    }

    public LiveChatroomTextMessage() {
    }

    /**
     * Used only by CREATOR; super(in) reads the four base fields, so content is the next string in
     * the Parcel.
     */
    protected LiveChatroomTextMessage(Parcel in) {
        super(in);
        this.content = in.readString();
    }

    public static final Creator<LiveChatroomTextMessage> CREATOR = new Creator<LiveChatroomTextMessage>() {
        @Override
        public LiveChatroomTextMessage createFromParcel(Parcel source) {
            return new LiveChatroomTextMessage(source);
        }

        @Override
        public LiveChatroomTextMessage[] newArray(int size) {
            return new LiveChatroomTextMessage[size];
        }
    };
}
