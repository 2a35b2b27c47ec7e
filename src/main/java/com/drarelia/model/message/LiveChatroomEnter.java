/*
 * Carries a chat-room entry event: four strings for a user's id, name, portrait and effect, on top
 * of the common fields from LiveMessage. It travels as an Android Parcelable. writeToParcel lets
 * the base class write its fields first and then appends the four strings. The Parcel constructor,
 * used by CREATOR, and readFromParcel both read them back in that same order after the base
 * fields.
 */
package com.drarelia.model.message;

import android.os.Parcel;

public class LiveChatroomEnter extends LiveMessage {
    private static final String TAG = LiveChatroomEnter.class.getSimpleName();
    private String userId;

    private String userName;

    private String portrait;

    private String effect;

    public LiveChatroomEnter(String userId, String userName, String portrait, String effect) {
        this.userId = userId;
        this.userName = userName;
        this.portrait = portrait;
        this.effect = effect;
    }

    /**
     * Refills an existing instance from a parcel; the four reads must follow the write order in
     * writeToParcel, or values land in the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        userId = in.readString();
        userName = in.readString();
        portrait = in.readString();
        effect = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(portrait);
        dest.writeString(effect);
    }

    public LiveChatroomEnter() {
        super();
    }

    /**
     * Used by CREATOR; repeats the read sequence of readFromParcel, so a new field must be added
     * here, there and in writeToParcel.
     */
    public LiveChatroomEnter(Parcel in) {
        super(in);
        userId = in.readString();
        userName = in.readString();
        portrait = in.readString();
        effect = in.readString();
    }

    public static final Creator<LiveChatroomEnter> CREATOR = new Creator<LiveChatroomEnter>() {

        @Override
        public LiveChatroomEnter createFromParcel(Parcel source) {
            return new LiveChatroomEnter(source);
        }

        @Override
        public LiveChatroomEnter[] newArray(int size) {
            return new LiveChatroomEnter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEffect() {
        return effect;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
