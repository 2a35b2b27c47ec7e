/*
 * Carries one collection entry, including its recommendation engine details and favourite flag,
 * and lets it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order, and CREATOR is what the Parcel
 * framework calls to rebuild an instance. getUniqueId overrides the BaseTrackBean id with colID.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import android.os.Parcel;
import android.os.Parcelable;

public class OfflineColsInfo extends BaseTrackBean implements Parcelable {

    private String colID;
    private int groupType;
    public String name;
    public int size;
    private String rcmdEngine;
    private String rcmdEngineVersion;
    private boolean isFavourite;
    private String content;
    /**
     * coverImg is typed Object and writeToParcel does not write it, so a copy rebuilt from a
     * Parcel always has coverImg null.
     */
    private Object coverImg;
    private String sex;

    public String getColID() {
        return colID;
    }

    public String getContent() {
        return content;
    }

    public Object getCoverImg() {
        return coverImg;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getName() {
        return name;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public String getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }

    public String getSex() {
        return sex;
    }

    public int getSize() {
        return size;
    }

    /**
     * Uses colID as the unique id, so two instances with the same colID share one id, and a null
     * colID gives a null id.
     */
    @Override
    public String getUniqueId() {
        return colID;
    }


    public boolean isFavourite() {
        return isFavourite;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImg(Object coverImg) {
        this.coverImg = coverImg;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public void setRcmdEngineVersion(String rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public OfflineColsInfo() {
    }

    /**
     * Returns 0 because the parcel holds only strings, ints and a byte, with no file descriptors
     * or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the Parcel constructor reads the same nine values in
        // the same sequence, so adding, removing or reordering a field on one side only shifts
        // every later read.
        dest.writeString(this.colID);
        dest.writeInt(this.groupType);
        dest.writeString(this.name);
        dest.writeInt(this.size);
        dest.writeString(this.rcmdEngine);
        dest.writeString(this.rcmdEngineVersion);
        // The flag is stored as a byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.isFavourite ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeString(this.sex);
    }

    /**
     * Protected so callers go through CREATOR; it reads exactly what writeToParcel wrote, starting
     * at the parcel's current position.
     */
    protected OfflineColsInfo(Parcel in) {
        this.colID = in.readString();
        this.groupType = in.readInt();
        this.name = in.readString();
        this.size = in.readInt();
        this.rcmdEngine = in.readString();
        this.rcmdEngineVersion = in.readString();
        this.isFavourite = in.readByte() != 0;
        this.content = in.readString();
        this.sex = in.readString();
    }

    /**
     * CREATOR is the static field the Android Parcelable contract requires; createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<OfflineColsInfo> CREATOR = new Parcelable.Creator<OfflineColsInfo>() {
        @Override
        public OfflineColsInfo createFromParcel(Parcel source) {
            return new OfflineColsInfo(source);
        }

        @Override
        public OfflineColsInfo[] newArray(int size) {
            return new OfflineColsInfo[size];
        }
    };


}
