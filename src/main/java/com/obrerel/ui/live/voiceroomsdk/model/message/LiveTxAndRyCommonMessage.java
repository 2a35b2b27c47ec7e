package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;

/**
 * A room notification that both IM channels carry as message type 100: the event name, its
 * content and an extra query value. It is sent as JSON unchanged.
 */
public class LiveTxAndRyCommonMessage extends LiveMessage {

    private String name;
    private String content;
    private String query;

    public LiveTxAndRyCommonMessage() {
    }

    protected LiveTxAndRyCommonMessage(Parcel in) {
        super(in);
        this.name = in.readString();
        this.content = in.readString();
        this.query = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        name = in.readString();
        content = in.readString();
        query = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(query);
    }

    public static final Creator<LiveTxAndRyCommonMessage> CREATOR = new Creator<LiveTxAndRyCommonMessage>() {
        @Override
        public LiveTxAndRyCommonMessage createFromParcel(Parcel source) {
            return new LiveTxAndRyCommonMessage(source);
        }

        @Override
        public LiveTxAndRyCommonMessage[] newArray(int size) {
            return new LiveTxAndRyCommonMessage[size];
        }
    };
}
