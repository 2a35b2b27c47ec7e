/*
 * Message type with no fields beyond the common LiveMessage data, so its parcel content is exactly
 * the base layout. The Parcel constructor, readFromParcel and writeToParcel only forward to the
 * superclass, and CREATOR restores instances through the Parcel constructor. The no-argument
 * constructor leaves every base field at its default.
 */
package com.drarelia.model.message;

import android.os.Parcel;

public class LiveChatroomJoinLordeRioMsg extends LiveMessage {
    private static final String TAG = LiveChatroomJoinLordeRioMsg.class.getSimpleName();

    public LiveChatroomJoinLordeRioMsg() {
    }

    public LiveChatroomJoinLordeRioMsg(Parcel in) {
        super(in);
    }

    public static final Creator<LiveChatroomJoinLordeRioMsg> CREATOR = new Creator<LiveChatroomJoinLordeRioMsg>() {
        @Override
        public LiveChatroomJoinLordeRioMsg createFromParcel(Parcel source) {
            return new LiveChatroomJoinLordeRioMsg(source);
        }

        @Override
        public LiveChatroomJoinLordeRioMsg[] newArray(int size) {
            return new LiveChatroomJoinLordeRioMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
