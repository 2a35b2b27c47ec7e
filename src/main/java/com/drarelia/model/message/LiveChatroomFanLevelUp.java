/*
 * Message type with no fields of its own: everything it parcels is the common LiveMessage data, so
 * its parcel layout is exactly the base layout. The overrides below only delegate to the
 * superclass, and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.drarelia.model.message;

import android.os.Parcel;

public class LiveChatroomFanLevelUp extends LiveMessage {
    private static final String TAG = LiveChatroomFanLevelUp.class.getSimpleName();

    public LiveChatroomFanLevelUp() {
    }

    public static final Creator<LiveChatroomFanLevelUp> CREATOR = new Creator<LiveChatroomFanLevelUp>() {
        @Override
        public LiveChatroomFanLevelUp createFromParcel(Parcel source) {
            return new LiveChatroomFanLevelUp(source);
        }

        @Override
        public LiveChatroomFanLevelUp[] newArray(int size) {
            return new LiveChatroomFanLevelUp[size];
        }
    };

    public LiveChatroomFanLevelUp(Parcel in) {
        super(in);
    }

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
