/*
 * Holds the state of one voice seat (status, mute, speaking, user id and an extra string) and can
 * copy, clone and parcel that state. The status is stored as an int and mapped to and from
 * SeatStatus by the accessors.
 */
package com.obrerel.ui.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrerel.lib.util.ObjectUtils;

public class VoiceSeatInfo implements Parcelable, Cloneable{

    /**
     * Holds the SeatStatus value; getStatus maps it back through SeatStatus.valueOf.
     */
    private int status;
    private boolean mute;
    private boolean speaking;
    private String userId;
    private String extra;

    public VoiceSeatInfo() {
    }

    public void copyAttribute(VoiceSeatInfo info){
        // A null source leaves this object unchanged.
        if (ObjectUtils.isNotNull(info)){
            this.status =info.status;
            this.mute = info.mute;
            this.speaking = info.speaking;
            this.userId = info.userId;
            this.extra = info.extra;
        }
    }

    public enum SeatStatus {
        SeatStatusEmpty(0),                 // 空闲
        SeatStatusUsing(1),                 // 正在使用麦序
        SeatStatusLocking(2),               // 锁定麦序
        SeatStatusInvisible(3);             //隐身麦序

        private final int value;
        SeatStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Any value other than 0, 1 or 2 maps to Invisible; 7 and -1 both give
         * SeatStatusInvisible.
         */
        public static SeatStatus valueOf(int value) {
            return value == 0 ? SeatStatusEmpty :
                    value == 1 ? SeatStatusUsing : value == 2 ? SeatStatusLocking : SeatStatusInvisible;
        }
    }

    public String getExtra() {
        return extra;
    }

    public SeatStatus getStatus() {
        return SeatStatus.valueOf(status);
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public String getUserId() {
        return userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public void setStatus(SeatStatus status) {
        // Throws a NullPointerException for a null status.
        this.status = status.value();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    protected VoiceSeatInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The read order must match writeToParcel field for field, or later fields take the wrong
     * bytes.
     */
    public void readFromParcel(Parcel in) {
        this.status = in.readInt();
        this.mute = in.readByte() != 0;
        this.speaking = in.readByte() != 0;
        this.userId = in.readString();
        this.extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        // Booleans travel as one byte each, 1 for true, and any nonzero byte reads back as true.
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.speaking ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.extra);
    }

    public static final Creator<VoiceSeatInfo> CREATOR = new Creator<VoiceSeatInfo>() {
        @Override
        public VoiceSeatInfo createFromParcel(Parcel source) {
            return new VoiceSeatInfo(source);
        }

        @Override
        public VoiceSeatInfo[] newArray(int size) {
            return new VoiceSeatInfo[size];
        }
    };

    @Override
    public VoiceSeatInfo clone() {
        VoiceSeatInfo o  = null;
        try {
            // Object.clone copies the fields; all of them are primitives or Strings, so the copy
            // does not share mutable state.
            o = (VoiceSeatInfo)super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }
}
