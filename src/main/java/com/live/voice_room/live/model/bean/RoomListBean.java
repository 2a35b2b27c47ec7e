/*
 * Serializable room-list response: a code and desc plus a RoomList payload stored in the data
 * field. RoomList gathers rooms, ranking avatars, banners, resource activities, a charisma ranking
 * with its type, user medals and a ranking title. Callers reach the payload through getRoomList
 * and then read each list, any of which may be null.
 */
package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.drarelia.common.entity.LantaRenBean;

import java.io.Serializable;
import java.util.List;

public class RoomListBean implements Serializable {


    /**
     * Boxed Integer, so a missing code is null, and comparing it with == against an int unboxes it
     * and can throw NullPointerException.
     */
    private Integer code;
    private String desc;

    /**
     * The payload; null until setRoomList is called.
     */
    private RoomList data;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * getRoomList and setRoomList read and write the field named data.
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
         * Each list field starts null, and its setter stores the caller's list reference as it is.
         */
        private List<LantaRenBean.LantaRen> roomInfos;
        private List<LiveRankAvatarListBean> rankings;
        private List<LiveRoomListBannerBean> bannerInfoList;

        /**
         * Entries are LiveResourceActivityBean, whose getLink may rewrite its link and store the
         * result on first read.
         */
        private List<LiveResourceActivityBean> resourceActivityList;
        private List<LiveRoomListRankBean> charismaRanking;
        /**
         * Starts at 1 when a RoomList is constructed, unlike the other fields, which start null;
         * setCharismaRankingType replaces it.
         */
        private int charismaRankingType = 1;
        private List<LiveMedalListBean> userMedals;
        private String topTittle; //排行榜名称


        public List<LiveRoomListBannerBean> getBannerInfoList() {
            return bannerInfoList;
        }

        public List<LiveRoomListRankBean> getCharismaRanking() {
            return charismaRanking;
        }

        public int getCharismaRankingType() {
            return charismaRankingType;
        }

        public List<LiveRankAvatarListBean> getRankings() {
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

        public void setBannerInfoList(List<LiveRoomListBannerBean> bannerInfoList) {
            this.bannerInfoList = bannerInfoList;
        }

        public void setCharismaRanking(List<LiveRoomListRankBean> charismaRanking) {
            this.charismaRanking = charismaRanking;
        }

        public void setCharismaRankingType(int charismaRankingType) {
            this.charismaRankingType = charismaRankingType;
        }

        public void setRankings(List<LiveRankAvatarListBean> rankings) {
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
    }
}
