/*
 * Wraps a response envelope of code, desc and a RoomList payload. RoomList gathers the lists of a
 * room listing: two rankings, banners, room entries, resource activities and user medals. It also
 * holds a title, a ranking type and a permission value. Every class here is a mutable serializable
 * holder, filled by setters and read by getters.
 */
package com.obrerel.ui.live.model.bean;

import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.drarelia.common.entity.LantaRenBean;

import java.io.Serializable;
import java.util.List;

public class RoomListBean implements Serializable {
    /**
     * Boxed, so it is null until set; comparing it with == against an int unboxes it and would
     * throw on null.
     */
    private Integer code;
    private String desc;
    /**
     * Named data but reached only through getRoomList and setRoomList.
     */
    private RoomList data;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns null when no payload was set.
     */
    public RoomList getRoomList() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRoomList(RoomList data) {
        this.data = data;
    }

    public static class RoomList implements Serializable {

        /**
         * Starts at 1 rather than 0, so a RoomList whose type is never set reports 1.
         */
        private int charismaRankingType = 1;
        private String topTittle;
        /**
         * Same element type as rankings but a separate list; the two are not merged or kept in
         * step.
         */
        private List<LiveRoomListRankBean> charismaRanking;
        private List<LiveRoomListBannerBean> bannerInfoList;
        private List<LiveRoomListRankBean> rankings;
        /**
         * Each entry is a LantaRenBean.LantaRen record, and the list is stored and returned as
         * given, with no copy.
         */
        private List<LantaRenBean.LantaRen> roomInfos;
        private List<LiveResourceActivityBean> resourceActivityList;
        /**
         * Primitive, so it reads 0 when never set.
         */
        private int videoRoomPerm;
        private List<LiveMedalListBean> userMedals;

        public List<LiveRoomListBannerBean> getBannerInfoList() {
            return bannerInfoList;
        }

        public List<LiveRoomListRankBean> getCharismaRanking() {
            return charismaRanking;
        }

        public int getCharismaRankingType() {
            return charismaRankingType;
        }

        public List<LiveRoomListRankBean> getRankings() {
            return rankings;
        }

        public List<LiveResourceActivityBean> getResourceActivityList() {
            return resourceActivityList;
        }

        public List<LantaRenBean.LantaRen> getRoomInfos() {
            return roomInfos;
        }

        public String getTopTittle() {
            return topTittle;
        }

        public List<LiveMedalListBean> getUserMedals() {
            return userMedals;
        }

        public int getVideoRoomPerm() {
            return videoRoomPerm;
        }

        public void setBannerInfoList(List<LiveRoomListBannerBean> bannerInfoList) {
            this.bannerInfoList = bannerInfoList;
        }

        public void setCharismaRanking(List<LiveRoomListRankBean> charismaRanking) {
            this.charismaRanking = charismaRanking;
        }

        public void setCharismaRankingType(int charismaRankingType) {
            this.charismaRankingType = charismaRankingType;
        }

        public void setRankings(List<LiveRoomListRankBean> rankings) {
            this.rankings = rankings;
        }

        public void setResourceActivityList(List<LiveResourceActivityBean> resourceActivityList) {
            this.resourceActivityList = resourceActivityList;
        }

        public void setRoomInfos(List<LantaRenBean.LantaRen> roomInfos) {
            this.roomInfos = roomInfos;
        }

        public void setTopTittle(String topTittle) {
            this.topTittle = topTittle;
        }

        public void setUserMedals(List<LiveMedalListBean> userMedals) {
            this.userMedals = userMedals;
        }

        public void setVideoRoomPerm(int videoRoomPerm) {
            this.videoRoomPerm = videoRoomPerm;
        }
    }
}
