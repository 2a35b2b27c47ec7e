package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The @-mentions of a chat message: whether it mentions everyone or only some users, and the ids
 * of those users.
 */
public class MentionedInfo implements Parcelable {

    public enum MentionedType {
        NONE, ALL, PART
    }

    private MentionedType type = MentionedType.NONE;
    private List<String> mentionedUserIdList;

    public MentionedInfo() {
    }

    protected MentionedInfo(Parcel in) {
        int ordinal = in.readInt();
        type = ordinal >= 0 && ordinal < MentionedType.values().length ? MentionedType.values()[ordinal] : MentionedType.NONE;
        mentionedUserIdList = in.createStringArrayList();
    }

    public MentionedType getType() {
        return type;
    }

    public void setType(MentionedType type) {
        this.type = type;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public void setMentionedUserIdList(List<String> mentionedUserIdList) {
        this.mentionedUserIdList = mentionedUserIdList == null ? null : new ArrayList<>(mentionedUserIdList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? MentionedType.NONE.ordinal() : type.ordinal());
        dest.writeStringList(mentionedUserIdList);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            return new MentionedInfo(in);
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
