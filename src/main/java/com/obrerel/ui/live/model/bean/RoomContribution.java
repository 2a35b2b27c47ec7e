/*
 * Models a room's contribution ranking: a list of Rank entries, the caller's own Rank kept apart
 * in myRank, and an endTime. Rank is the per-user row. It also implements MultiItemEntity so that
 * a list adapter from that library can pick a view type per row through getItemType. Both classes
 * are plain mutable holders with no checks. Their toString methods build readable text, with the
 * outer one nesting the inner.
 */
package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RoomContribution implements Serializable {
    /**
     * Kept apart from ranks; nothing here checks whether the same user also appears in that list.
     */
    private Rank myRank;
    /**
     * Boxed, so it stays null until set, and unboxing it to a long would then throw.
     */
    private Long endTime;
    private List<Rank> ranks;
    public static class Rank implements Serializable, MultiItemEntity {

        private Integer rank;
        private Integer afid;
        private String avatar;

        private String userName;
        private String realUserIdEncrypt;

        private Integer bcoins;
        private Integer isLive;
        private Integer roomId;

        private long updateTime;

        /**
         * Returned by getItemType for the adapter; it is 0 until setItemType stores another value.
         */
        private int itemType;
        /**
         * Public field with no accessor, read and written directly, and left out of toString.
         */
        public boolean vipInvisible;

        public Integer getAfid() {
            return afid;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getBcoins() {
            return bcoins;
        }

        public Integer getIsLive() {
            return isLive;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public Integer getRank() {
            return rank;
        }

        public String getRealUserIdEncrypt() {
            return realUserIdEncrypt;
        }

        public Integer getRoomId() {
            return roomId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setAfid(Integer afid) {
            this.afid = afid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBcoins(Integer bcoins) {
            this.bcoins = bcoins;
        }

        public void setIsLive(Integer isLive) {
            this.isLive = isLive;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public void setRealUserIdEncrypt(String realUserIdEncrypt) {
            this.realUserIdEncrypt = realUserIdEncrypt;
        }

        public void setRoomId(Integer roomId) {
            this.roomId = roomId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Prints only rank, afid, avatar, userName, bcoins, isLive and roomId. Null boxed fields
         * print as the text null.
         */
        @Override
        public String toString() {
            return "Rank{" +
                    "rank=" + rank +
                    ", afid=" + afid +
                    ", avatar=" + avatar +
                    ", userName=" + userName +
                    ", bcoins=" + bcoins +
                    ", isLive=" + isLive +
                    ", roomId=" + roomId +
                    '}';
        }
    }

    public Long getEndTime() {
        return endTime;
    }

    public Rank getMyRank() {
        return myRank;
    }

    public List<Rank> getRanks() {
        return ranks;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMyRank(Rank myRank) {
        this.myRank = myRank;
    }

    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }

    @Override
    public String toString() {
        // myRank and each element of ranks print through Rank.toString, and the list adds its own
        // brackets and commas.
        return "RoomContribution{" +
                "myRank=" + myRank +
                ", endTime=" + endTime +
                ", ranks=" + ranks +
                '}';
    }
}
