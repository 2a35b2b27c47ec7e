/*
 * Holds the fields shared by every voice-room chat message: the sending user, mention info, an
 * extra string and an int message kind. It writes them to an Android Parcel in a fixed order: user
 * as Serializable, mentionedInfo as Parcelable, baseExtra, then messageType. Subclasses call super
 * first and append their own fields after these. readFromParcel and the protected constructor both
 * decode the same sequence, so any change to one of the three must be repeated in the others and
 * in every subclass.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarelia.common.entity.RoomOnlineUserBean;

public class LiveMessage implements  Parcelable {

    private static final String TAG = "LiveMessage";

    private RoomOnlineUserBean.UserBean user;
    private MentionedInfo mentionedInfo;
    private String baseExtra;
    //区别是什么消息：聊天消息、送礼消息、广播消息、关注消息、分享消息
    private int messageType;

    public String getExtra() {
        return baseExtra;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public int getMessageType() {
        return messageType;
    }

    public RoomOnlineUserBean.UserBean getUser() {
        return user;
    }

    public LiveMessage() {
    }

    public void readFromParcel(Parcel dest) {
        // readSerializable returns Object, so the cast assumes the Parcel was written by
        // writeToParcel with a UserBean (or null) in this position.
        user = (RoomOnlineUserBean.UserBean) dest.readSerializable();
        // The MentionedInfo class loader is passed so the Parcel can find the class when it
        // rebuilds the nested Parcelable.
        mentionedInfo = dest.readParcelable(MentionedInfo.class.getClassLoader());
        baseExtra = dest.readString();
        messageType = dest.readInt();
    }

    public void setBaseExtra(String baseExtra) {
        this.baseExtra = baseExtra;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUser(RoomOnlineUserBean.UserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire layout: user, mentionedInfo, baseExtra, messageType. Subclass
        // fields are appended after messageType.
        dest.writeSerializable(this.user);
        dest.writeParcelable(this.mentionedInfo, flags);
        dest.writeString(this.baseExtra);
        dest.writeInt(this.messageType);
    }

    /**
     * Same decode sequence as readFromParcel, used by CREATOR and chained by subclass Parcel
     * constructors through super(in).
     */
    protected LiveMessage(Parcel in) {
        this.user = (RoomOnlineUserBean.UserBean) in.readSerializable();
        this.mentionedInfo = in.readParcelable(MentionedInfo.class.getClassLoader());
        this.baseExtra = in.readString();
        this.messageType = in.readInt();
    }
    public static final Creator<LiveMessage> CREATOR = new Creator<LiveMessage>() {
        @Override
        public LiveMessage createFromParcel(Parcel source) {
            return new LiveMessage(source);
        }

        @Override
        public LiveMessage[] newArray(int size) {
            return new LiveMessage[size];
        }
    };
}
