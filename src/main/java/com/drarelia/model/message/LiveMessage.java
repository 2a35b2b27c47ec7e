/*
 * Base class for the chat-room message types, holding the fields they all share: a user bean,
 * mention info, an extra string and an int message type. It defines the parcel prefix every
 * subclass relies on: the user as a Java-serialized object, the mention info as a nested
 * Parcelable, then the extra string and the type int. Subclasses call super.writeToParcel and
 * super(in) or super.readFromParcel first and then append their own data, so any change to this
 * prefix breaks every subclass reader.
 */
package com.drarelia.model.message;

import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarelia.common.entity.RoomOnlineUserBean;

public class LiveMessage implements Parcelable {
    private static final String TAG = LiveMessage.class.getSimpleName();
    private RoomOnlineUserBean.UserBean user;
    private MentionedInfo mentionedInfo;
    private String baseExtra;
    private int messageType;

    public void readFromParcel(Parcel in) {
        user = (RoomOnlineUserBean.UserBean) in.readSerializable();
        // Passing the class loader of MentionedInfo lets the nested Parcelable's class be resolved
        // when unmarshalling.
        mentionedInfo = in.readParcelable(MentionedInfo.class.getClassLoader());
        baseExtra = in.readString();
        messageType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(user);
        dest.writeParcelable(mentionedInfo, flags);
        dest.writeString(baseExtra);
        dest.writeInt(messageType);
    }

    public LiveMessage() {
    }

    public LiveMessage(Parcel in) {
        user = (RoomOnlineUserBean.UserBean) in.readSerializable();
        mentionedInfo = in.readParcelable(MentionedInfo.class.getClassLoader());
        baseExtra = in.readString();
        messageType = in.readInt();
    }

    /**
     * Android requires a public static CREATOR. This one rebuilds only the base fields, so each
     * subclass declares its own CREATOR to restore its own data.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the baseExtra field, which is set through setBaseExtra.
     */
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
}
