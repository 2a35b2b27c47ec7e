/*
 * Marks a user joining the room's fan club. It holds no fields of its own, so every Parcel
 * operation forwards to the base message, and CREATOR rebuilds it through the protected Parcel
 * constructor.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

//房间 加入粉丝团会话消息
public class LiveChatroomJoinLordeRioMsg extends LiveMessage {

    private static final String TAG = LiveChatroomJoinLordeRioMsg.class.getSimpleName();

    public LiveChatroomJoinLordeRioMsg() {

    }
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<LiveChatroomJoinLordeRioMsg> CREATOR = new Parcelable.Creator<LiveChatroomJoinLordeRioMsg>() {
        @Override
        public LiveChatroomJoinLordeRioMsg createFromParcel(Parcel in) {
            return new LiveChatroomJoinLordeRioMsg(in);
        }

        @Override
        public LiveChatroomJoinLordeRioMsg[] newArray(int size) {
            return new LiveChatroomJoinLordeRioMsg[size];
        }
    };

    /**
     * Reads only the base message data; a new field must be written in writeToParcel after super
     * and read here after super(in), in the same order.
     */
    protected LiveChatroomJoinLordeRioMsg(Parcel in) {
        super(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
