/*
 * Represents one row of a live-room ranking list: user fields, numeric totals, live status and
 * room identifiers. It implements MultiItemEntity from the adapter library, so a multi-type list
 * adapter can ask each row for its view type through getItemType.
 */
package com.obrerel.model.live;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveRoomListRankBean implements Serializable, MultiItemEntity {

    private int afid;
    private String avatar;
    private int bcoins;
    private int bstars;
    /**
     * Stored as an int rather than a boolean, so this class puts no limit on its values.
     */
    private int isLive;
    private int rank;
    private String realUserIdEncrypt;
    private int roomId;
    private long roomNumber;
    private String userName;
    /**
     * Public field with no accessor, read and written directly by callers; it is false when never
     * set.
     */
    public boolean vipInvisible;
    /**
     * View type returned by getItemType. It is not derived from isLive, rank or any other field,
     * so it stays 0 until setItemType is called.
     */
    private int mItemType;

    public int getAfid() {
        return this.afid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getBcoins() {
        return this.bcoins;
    }

    public int getBstars() {
        return this.bstars;
    }

    public int getIsLive() {
        return this.isLive;
    }

    public int getRank() {
        return this.rank;
    }

    public String getRealUserIdEncrypt() {
        return this.realUserIdEncrypt;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public long getRoomNumber() {
        return this.roomNumber;
    }

    @Override
    public int getItemType() {
        return this.mItemType;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAfid(int afid) {
        this.afid = afid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBcoins(int bcoins) {
        this.bcoins = bcoins;
    }

    public void setBstars(int bstars) {
        this.bstars = bstars;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRealUserIdEncrypt(String realUserIdEncrypt) {
        this.realUserIdEncrypt = realUserIdEncrypt;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomNumber(long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
