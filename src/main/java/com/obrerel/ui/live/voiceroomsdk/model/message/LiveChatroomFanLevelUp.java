/*
 * Marks a fan-club level-up in the room. It adds no fields, so writing, reading and the Parcel
 * constructor only forward to the base message, and CREATOR rebuilds it through that constructor.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 粉丝团等级提升 消息
 */
public class LiveChatroomFanLevelUp extends LiveMessage {

    private static final String TAG = LiveChatroomFanLevelUp.class.getSimpleName();

    public LiveChatroomFanLevelUp() {

    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<LiveChatroomFanLevelUp> CREATOR = new Parcelable.Creator<LiveChatroomFanLevelUp>() {
        @Override
        public LiveChatroomFanLevelUp createFromParcel(Parcel in) {
            return new LiveChatroomFanLevelUp(in);
        }

        @Override
        public LiveChatroomFanLevelUp[] newArray(int size) {
            return new LiveChatroomFanLevelUp[size];
        }
    };

    /**
     * Must call super(in) so the base fields written by writeToParcel are consumed; any field
     * added here must be read after it, in write order.
     */
    protected LiveChatroomFanLevelUp(Parcel in) {
        super(in);

    }


    @Override
    public int describeContents() {
        return 0;
    }
}
