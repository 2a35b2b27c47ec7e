/*
 * Carries a chat-room entry event: who entered (id, name, portrait) and the entry effect to show,
 * and moves it across Android Parcels. Data goes out through writeToParcel, with the base message
 * fields first and then the four strings. It comes back either through CREATOR, which calls the
 * Parcel constructor, or through readFromParcel on an instance built with the no-arg constructor.
 * Both read paths must consume the strings in exactly the order they were written.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveChatroomEnter extends LiveMessage{

    private static final String TAG = LiveChatroomEnter.class.getSimpleName();

    //用户ID
    private String userId;
    //用户名
    private String userName;
    //用户头像
    private String portrait;
    //进场效果
    private String effect;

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


    /**
     * Fills all four fields directly, with no checks; user becomes userId and nickName becomes
     * userName.
     */
    public LiveChatroomEnter(String user, String nickName, String portrait, String effect) {
        this.userId = user;
        this.userName = nickName;
        this.portrait = portrait;
        this.effect = effect;
    }

    public static final Parcelable.Creator<LiveChatroomEnter> CREATOR = new Parcelable.Creator<LiveChatroomEnter>() {
        @Override
        public LiveChatroomEnter createFromParcel(Parcel in) {
            return new LiveChatroomEnter(in);
        }

        @Override
        public LiveChatroomEnter[] newArray(int size) {
            return new LiveChatroomEnter[size];
        }
    };

    public LiveChatroomEnter() {

    }
    @Override
    public void readFromParcel(Parcel in) {
        // The base class reads first because writeToParcel writes its data first; without this
        // call every string below would be read from the wrong position.
        super.readFromParcel(in);
        userId = in.readString();
        userName = in.readString();
        portrait = in.readString();
        effect = in.readString();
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

    protected LiveChatroomEnter(Parcel in) {
        super(in);
        userId = in.readString();
        userName = in.readString();
        portrait = in.readString();
        effect = in.readString();
    }

    /**
     * Zero tells Android the Parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(portrait);
        dest.writeString(effect);
    }
}
