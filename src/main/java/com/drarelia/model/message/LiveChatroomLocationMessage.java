/*
 * Chat-room message holding a text content and an int type on top of the base LiveMessage fields.
 * After the base data, writeToParcel appends the content string and then the type int. The Parcel
 * constructor, used by CREATOR, and readFromParcel read them back in that order.
 */
package com.drarelia.model.message;

import android.os.Parcel;

public class LiveChatroomLocationMessage extends LiveMessage {
    private static final String TAG = LiveChatroomLocationMessage.class.getSimpleName();

    private String content;

    private int type;//文案类型

    public LiveChatroomLocationMessage(String content, int type) {
        this.content = content;
        this.type = type;
    }

    /**
     * Refills this instance in place; reading the int before the string would misalign the parcel
     * and corrupt both values.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        content = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeInt(type);
    }

    public LiveChatroomLocationMessage() {
        super();
    }

    /**
     * Must read the same sequence as readFromParcel. An instance built with the no-argument
     * constructor writes type 0, which reads back as 0.
     */
    public LiveChatroomLocationMessage(Parcel in) {
        super(in);
        content = in.readString();
        type = in.readInt();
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

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
