/*
 * Carries login parameters between Android components as a Parcelable, with INTENT_KEY as a public
 * string key. The flag and five strings go out through writeToParcel and come back through the
 * Parcel constructor, which CREATOR calls. webLoginBean is not written, so an instance rebuilt
 * from a parcel has it null.
 */
package com.obrerel.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarelia.common.recharge.bean.web.WebLoginBean;

public class LocalLoginParams implements Parcelable {

    public static final String INTENT_KEY = "LOCAL_LOGIN_PARAMS";

    private WebLoginBean webLoginBean;

    public boolean isFromSubscribeReward;
    public String userGroupID;
    public String trackId;
    public String spaceName;
    public String uniqueId;
    public String srModel;

    public LocalLoginParams() {
    }


    public WebLoginBean getWebLoginBean() {
        return webLoginBean;
    }

    public void setWebLoginBean(WebLoginBean webLoginBean) {
        this.webLoginBean = webLoginBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, to match the readByte in the constructor. The
        // order of the writes must match the reads exactly, or each later string lands in the
        // wrong field.
        dest.writeByte(this.isFromSubscribeReward ? (byte) 1 : (byte) 0);
        dest.writeString(this.userGroupID);
        dest.writeString(this.trackId);
        dest.writeString(this.spaceName);
        dest.writeString(this.uniqueId);
        dest.writeString(this.srModel);
    }

    protected LocalLoginParams(Parcel in) {
        // Any non-zero byte reads back as true.
        this.isFromSubscribeReward = in.readByte() != 0;
        this.userGroupID = in.readString();
        this.trackId = in.readString();
        this.spaceName = in.readString();
        this.uniqueId = in.readString();
        this.srModel = in.readString();
    }

    public static final Parcelable.Creator<LocalLoginParams> CREATOR = new Parcelable.Creator<LocalLoginParams>() {
        @Override
        public LocalLoginParams createFromParcel(Parcel source) {
            return new LocalLoginParams(source);
        }

        @Override
        public LocalLoginParams[] newArray(int size) {
            return new LocalLoginParams[size];
        }
    };
}
