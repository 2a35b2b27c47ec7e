/*
 * Ranking entry for the live room list, holding a user's id, avatar, name, coin and star counts,
 * live flag, rank, room id, room number and encrypted user id. The view type that getItemType
 * gives the adapter comes from mItemType, which only setItemType changes and which is 0 until
 * then.
 */
package com.drarelia.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveRoomListRankBean implements Serializable, MultiItemEntity {

    private int afid;
    private String avatar;
    private int bcoins;
    private String userName;
    private int bstars;
    /**
     * Live state is an int, not a boolean; its values are not defined in this class.
     */
    private int isLive;
    private int rank;
    private int roomId;
    private long roomNumber;
    /**
     * Kept as a string alongside the int afid; the two are stored independently.
     */
    private String realUserIdEncrypt;
    /** A host who hides from the ranking; only that host may open the entry. */
    public boolean vipInvisible;

    public String getRealUserIdEncrypt() {
        return realUserIdEncrypt;
    }

    public void setRealUserIdEncrypt(String realUserIdEncrypt) {
        this.realUserIdEncrypt = realUserIdEncrypt;
    }

    /**
     * Returns mItemType, declared just below; afid, rank and live state play no part in the view
     * type.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }
    private int mItemType;

    public int getAfid() {
        return afid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBcoins() {
        return bcoins;
    }

    public int getBstars() {
        return bstars;
    }

    public int getIsLive() {
        return isLive;
    }
    public int getRank() {
        return rank;
    }

    public int getRoomId() {
        return roomId;
    }
    public long getRoomNumber() {
        return roomNumber;
    }

    public String getUserName() {
        return userName;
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
        mItemType = itemType;
    }

    public void setRank(int rank) {
        this.rank = rank;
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
