/*
 * Serializable contribution ranking for a room: the caller's own Rank, a ranking list and an end
 * time. Rank is the nested entry type and also a MultiItemEntity, so its entries can feed a
 * multi-type list adapter directly once each has an item type. Both toString methods build
 * readable dumps, and the outer one prints each Rank through Rank.toString via the list's own
 * toString.
 */
package com.live.voice_room.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RoomContribution implements Serializable {
    private Rank myRank;
    /**
     * Boxed Long, so a missing end time reads as null, not 0.
     */
    private Long endTime;
    private List<Rank> ranks;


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

    public static class Rank implements Serializable, MultiItemEntity {


        /**
         * These numeric fields are boxed Integers and may be null; only updateTime is a primitive
         * long that defaults to 0.
         */
        private Integer afid;
        private Integer bcoins;
        private String avatar;
        private String userName;
        private Integer rank;
        private Integer roomId;
        private Integer isLive;
        private long updateTime;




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

        public Integer getRank() {
            return rank;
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

        public void setRank(Integer rank) {
            this.rank = rank;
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
         * Starts at 0 until setItemType is called, so entries share view type 0 unless the caller
         * assigns another.
         */
        private  int  itemType;
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public String toString() {
            // updateTime and itemType are left out of this text, and null fields print as null.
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

    @Override
    public String toString() {
        // Prints myRank and each element of ranks through Rank.toString, giving for example
        // ranks=[Rank{rank=1, ...}]; a null list prints as null.
        return "RoomContribution{" +
                "myRank=" + myRank +
                ", endTime=" + endTime +
                ", ranks=" + ranks +
                '}';
    }
}
