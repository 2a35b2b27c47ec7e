/*
 * Carries a level-up effect for one user: the user id and name, the new level, whether the user is
 * the host, and an effect URL. The Parcel format is the base message followed by userId, level,
 * isHost, effectUrl and userName. That order differs from the field declarations, and
 * readFromParcel and the Parcel constructor both mirror it. The name and the effect URL are marked
 * @Nullable, so anything reading getUserName or getEffectUrl has to handle null.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

//等级提升 效果消息
public class LiveChatroomLevelUpMsg extends LiveMessage {

    private String userId;
    //用户名
    @Nullable
    private String userName;
    //开场效果
    @Nullable
    private String effectUrl;
    private int level;
    private boolean isHost;

    public LiveChatroomLevelUpMsg() {

    }

    @Nullable
    public String getEffectUrl() {
        return effectUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getUserName() {
        return userName;
    }

    public boolean isHost() {
        return isHost;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        userId = in.readString();
        level = in.readInt();
        // isHost travels as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        isHost = in.readByte() != 0;
        effectUrl = in.readString();
        userName = in.readString();
    }

    public void setEffectUrl(@Nullable String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    public static final Parcelable.Creator<LiveChatroomLevelUpMsg> CREATOR = new Parcelable.Creator<LiveChatroomLevelUpMsg>() {
        @Override
        public LiveChatroomLevelUpMsg createFromParcel(Parcel in) {
            return new LiveChatroomLevelUpMsg(in);
        }

        @Override
        public LiveChatroomLevelUpMsg[] newArray(int size) {
            return new LiveChatroomLevelUpMsg[size];
        }
    };

    /**
     * Must match readFromParcel step for step, since CREATOR builds new objects here while
     * readFromParcel refills an existing one.
     */
    protected LiveChatroomLevelUpMsg(Parcel in) {
        super(in);
        userId = in.readString();
        level = in.readInt();
        isHost = in.readByte() != 0;
        effectUrl = in.readString();
        userName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString cannot tell strings apart, so writing userName before effectUrl, for
        // instance, would make both read paths assign each string to the other field.
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeInt(level);
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeString(effectUrl);
        dest.writeString(userName);
    }
}
