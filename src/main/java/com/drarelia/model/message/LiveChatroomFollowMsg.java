/*
 * Follow event between two users in a chat room, holding the acting user's and the target user's
 * profile beans besides the base LiveMessage fields. Both beans go into the parcel through Java
 * serialization after the base fields, self first and target second. The Parcel constructor and
 * readFromParcel read them back in that order.
 */
package com.drarelia.model.message;

import android.os.Parcel;

import com.drarelia.common.entity.RoomOnlineUserBean;

public class LiveChatroomFollowMsg extends LiveMessage {
    private static final String TAG = "LiveFollowMsg";
    private RoomOnlineUserBean.UserBean userInfoSelf;
    private RoomOnlineUserBean.UserBean targetUserInfo;

    public LiveChatroomFollowMsg(RoomOnlineUserBean.UserBean userInfoSelf, RoomOnlineUserBean.UserBean targetUserInfo) {
        this.userInfoSelf = userInfoSelf;
        this.targetUserInfo = targetUserInfo;
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // readSerializable returns a Serializable, so the result is cast back; a null written by
        // writeSerializable comes back as null and the cast still passes.
        userInfoSelf = (RoomOnlineUserBean.UserBean) in.readSerializable();
        targetUserInfo = (RoomOnlineUserBean.UserBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(userInfoSelf);
        dest.writeSerializable(targetUserInfo);
    }

    public LiveChatroomFollowMsg() {
        super();
    }

    /**
     * Called by CREATOR.createFromParcel; keep its reads identical to readFromParcel so both paths
     * produce the same object.
     */
    public LiveChatroomFollowMsg(Parcel in) {
        super(in);
        userInfoSelf = (RoomOnlineUserBean.UserBean) in.readSerializable();
        targetUserInfo = (RoomOnlineUserBean.UserBean) in.readSerializable();
    }

    public static final Creator<LiveChatroomFollowMsg> CREATOR = new Creator<LiveChatroomFollowMsg>() {

        @Override
        public LiveChatroomFollowMsg createFromParcel(Parcel source) {
            return new LiveChatroomFollowMsg(source);
        }

        @Override
        public LiveChatroomFollowMsg[] newArray(int size) {
            return new LiveChatroomFollowMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public RoomOnlineUserBean.UserBean getTargetUserInfo() {
        return targetUserInfo;
    }

    public RoomOnlineUserBean.UserBean getUserInfoSelf() {
        return userInfoSelf;
    }

    public void setTargetUserInfo(RoomOnlineUserBean.UserBean targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }
    public void setUserInfoSelf(RoomOnlineUserBean.UserBean userInfoSelf) {
        this.userInfoSelf = userInfoSelf;
    }
}
