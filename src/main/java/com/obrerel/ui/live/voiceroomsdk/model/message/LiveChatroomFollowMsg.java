/*
 * Carries a follow event between two users in a room: the acting user and the followed target,
 * each a UserBean. Both beans travel through Java serialization inside the Parcel, after the base
 * message data. For that reason writeToParcel, readFromParcel and the Parcel constructor all keep
 * the order self, then target.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarelia.common.entity.RoomOnlineUserBean;

//房间关注会话消息
public class LiveChatroomFollowMsg extends LiveMessage {

    private static final String TAG = "LiveFollowMsg";

    // 用户信息
    private RoomOnlineUserBean.UserBean userInfoSelf;
    // 关注目标
    private RoomOnlineUserBean.UserBean targetUserInfo;

    public RoomOnlineUserBean.UserBean getTargetUserInfo() {
        return targetUserInfo;
    }


    public RoomOnlineUserBean.UserBean getUserInfoSelf() {
        return userInfoSelf;
    }


    /**
     * Keeps the references passed in without copying them, so later changes the caller makes to
     * either bean show through the getters.
     */
    public LiveChatroomFollowMsg(RoomOnlineUserBean.UserBean userInfoSelf, RoomOnlineUserBean.UserBean targetUserInfo) {
        this.userInfoSelf = userInfoSelf;
        this.targetUserInfo = targetUserInfo;
    }

    public static final Parcelable.Creator<LiveChatroomFollowMsg> CREATOR = new Parcelable.Creator<LiveChatroomFollowMsg>() {
        @Override
        public LiveChatroomFollowMsg createFromParcel(Parcel in) {
            return new LiveChatroomFollowMsg(in);
        }

        @Override
        public LiveChatroomFollowMsg[] newArray(int size) {
            return new LiveChatroomFollowMsg[size];
        }
    };

    public LiveChatroomFollowMsg() {

    }
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Self is read first because it is written first; swapping these two lines would not fail
        // but would silently exchange the two users.
        userInfoSelf = (RoomOnlineUserBean.UserBean)in.readSerializable();
        targetUserInfo = (RoomOnlineUserBean.UserBean)in.readSerializable();

    }

    public void setTargetUserInfo(RoomOnlineUserBean.UserBean targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public void setUserInfoSelf(RoomOnlineUserBean.UserBean userInfoSelf) {
        this.userInfoSelf = userInfoSelf;
    }

    protected LiveChatroomFollowMsg(Parcel in) {
        super(in);
        // Must match readFromParcel line for line, since CREATOR builds new objects through this
        // path while readFromParcel refills an existing one.
        userInfoSelf = (RoomOnlineUserBean.UserBean)in.readSerializable();
        targetUserInfo = (RoomOnlineUserBean.UserBean)in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeSerializable requires UserBean to be Serializable, and every object a bean
        // references is serialized along with it.
        dest.writeSerializable(userInfoSelf);
        dest.writeSerializable(targetUserInfo);
    }
}
