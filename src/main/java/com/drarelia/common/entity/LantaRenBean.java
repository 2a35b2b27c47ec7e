/*
 * Models a server reply about a live room. LantaRenBean wraps a result code, a description and one
 * LantaRen payload, and its convenience getters read through that payload while allowing it to be
 * missing. LantaRen is the room record itself. It acts as a list item through MultiItemEntity and
 * is keyed by its room id through getKey. It can be copied with clone or reduced to a pre-load
 * bean for the room screen. EntryRoomEffect and its Medal hold the entry effect and medal data
 * nested inside a room, and no method here requires its calls in a set order.
 */
package com.drarelia.common.entity;

import android.net.Uri;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Envelope around one room: code and desc travel beside data, and nothing here checks code before
 * data is read, so a caller that cares about code must check it itself before trusting data.
 */
public class LantaRenBean {

    private Integer code;
    private LantaRen data;
    private String desc;

    /**
     * Reads the nested room's private beUser field directly, which Java allows from the enclosing
     * class; it returns null both when data is missing and when the room has no user, so a null
     * result does not tell the two cases apart.
     */
    public RoomOnlineUserBean.UserBean getBeUser() {
        if (data == null) {
            return null;
        } else {
            return data.beUser;
        }
    }

    /**
     * Gives an empty string when data is null; otherwise it gives the room's long id as decimal
     * text, so a room with id 1024 gives "1024" and a room whose id was never set gives "0".
     */
    public String getRoomId() {
        if (data == null) {
            return "";
        }
        if (data.getRoomId() == null) {
            return "";
        } else {
            return data.getRoomId().toString();
        }
    }


    public Integer getCode() {
        return code;
    }

    public LantaRen getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Calls getBeUser twice, each a fresh lookup through data, and parses that user's icon URL;
     * with no user it parses an empty string instead, so in that case the caller gets a Uri object
     * rather than null.
     */
    public Uri getPortraitUri() {
        return Uri.parse(getBeUser() == null ? "" : getBeUser().getIconMagicUrl());
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * getBeUser, getRoomId and getPortraitUri read through this field on every call rather than
     * caching, so replacing it changes what they report from then on.
     */
    public void setData(LantaRen data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Room record. It declares no serialVersionUID, so Java derives one from the class shape, and
     * changing its fields or methods can stop earlier serialized copies from loading.
     * Serialization succeeds only if every non-null field holds a serializable value, including
     * the nested user beans, the lists, the maps, the ranking and banner beans and the LantaRen
     * entries of recommendRoomList.
     */
    public static class LantaRen implements Provide, Serializable, MultiItemEntity, Cloneable {
        /**
         * Values kept in liveStatus; within this class only LIVE_STATUS_ROOM_BAN is compared, by
         * isBan().
         */
        public static final int LIVE_STATUS_CLOSE = 0;
        public static final int LIVE_STATUS_LIVING = 1;
        public static final int LIVE_STATUS_ROOM_BAN = 2;
        private String announcement;
        private String backgroundUrl;
        private RoomOnlineUserBean.UserBean beUser;

        private boolean roomHostFlag;

        private String createDt;
        private boolean existFlag;
        // 0.关闭，1.直播中 2.房间被禁
        private Integer liveStatus;
        private Integer roomHot;
        /**
         * Primitive long, so it is 0 until set and can never be null; both setRoomId overloads
         * write it, and getRoomId and getKey read it back as decimal text.
         */
        private long roomId;
        private String roomName;
        private int roomTag;
        private String themePictureUrl;
        /**
         * Backs both the Collect and the CollectHost accessor pairs, so setting either one changes
         * what both getters return.
         */
        private boolean isCollect;
        private String hostName;
        private long roomLiveNumber;

        /**
         * Set by the constructor and returned by getItemType, which a MultiItemEntity adapter uses
         * to choose the view type for this room; setRoomItemType can change it afterwards.
         */
        private int roomItemType;
        /**
         * Kept apart from the isBan() method, which derives its answer from liveStatus; toString
         * prints this field, so the two can disagree.
         */
        private boolean isBan;
        private RoomOnlineUserBean.UserBean hostUserInfo;
        private int musicId;
        /**
         * Public as well as exposed through its getter and setter, so code can replace or change
         * the map without going through setInviteUsers.
         */
        public Map<String, Integer> inviteUsers;
        private long roomNumber;
        private int time;
        private InviteSetBean inviteSetBean;
        // 榜单编号
        private int charismaRankingType;
        private List<LiveRoomListRankBean> charismaRanking;
        private String tagIconMagicUrl;
        private LantaRen.EntryRoomEffect entryRoomEffect;
        private List<LiveRoomListBannerBean> bannerInfoList;
        private long liveId;
        private boolean musicModel;
        private String bgc;
        private boolean touristStatus;

        private String lordeRioName;

        private LordeRioDetail lordeRioDetails;

        private String tip;

        private LiveRoomListEffectInfoBean roomEffectInfo;

        /**
         * Nested rooms of the same type; clone copies only this reference, so an original and its
         * copy share the list.
         */
        private List<LantaRen> recommendRoomList;

        private long followGuideTime;
        private long shardGuideTime;

        private long downLoadGiftEffectTime;

        private int giftDisplayType;
        private LiveLordeRioBackgroundBean bubbleInfo;
        private int sdkType;
        private int shardType;
        /** Seat count of the room (8, 10 or 20 seats). */
        public int seatSize;
        private boolean hasRoomLock;
        private boolean moderator;
        private int mediaType;
        private com.obrerel.ui.live.model.LiveVideoBanInfo bannedPopUpData;
        private String applyH5RedirectUrl;
        private boolean roomVideoBanned;
        public int isFortuneBox;
        public String hostIconMagicUrl;
        public String gameIconUrl;
        public List<com.obrerel.ui.live.model.LiveGameItemBean> games;
        /** Invited user id to the time until which the invitation holds. */
        public Map<String, Long> inviteUserEffectiveTime;
        private boolean faceVerificationOpen;
        private int faceVerificationStatus;
        private String vipType;
        private int sdkConf;
        private boolean roomVideoPermission;
        private boolean roomAudioPermission;
        private boolean enterRoomInvisible;
        private long serverTime;
        /**
         * Only constructor, so every room starts with an item type; every other field keeps its
         * Java default (null, 0 or false) until a setter or public field fills it.
         */
        public LantaRen(int type) {
            roomItemType = type;
        }

        /**
         * Unboxes and widens the value into the long field, so Integer 7 becomes 7L and passing
         * null throws NullPointerException.
         */
        public void setRoomId(Integer integer) {
            roomId = integer;
        }

        /**
         * Object.clone makes a shallow copy: primitive fields are duplicated, while lists, maps
         * and nested beans such as beUser or inviteUsers are shared, so changing them through the
         * copy also changes the original. Because the class implements Cloneable, super.clone does
         * not throw here, and the null branch exists only because the checked exception must be
         * handled.
         */
        @Override
        public LantaRen clone() {
            try {
                return (LantaRen) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public String getAnnouncement() {
            return announcement;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public List<LiveRoomListBannerBean> getBannerInfoList() {
            return bannerInfoList;
        }

        public RoomOnlineUserBean.UserBean getBeUser() {
            return beUser;
        }

        public String getBgc() {
            return bgc;
        }

        public LiveLordeRioBackgroundBean getBubbleInfo() {
            return bubbleInfo;
        }

        public List<LiveRoomListRankBean> getCharismaRanking() {
            return charismaRanking;
        }

        public int getCharismaRankingType() {
            return charismaRankingType;
        }

        public String getCreateDt() {
            return createDt;
        }

        public long getDownLoadGiftEffectTime() {
            return downLoadGiftEffectTime;
        }

        public EntryRoomEffect getEntryRoomEffect() {
            return entryRoomEffect;
        }

        public LordeRioDetail getLordeRioDetails() {
            return lordeRioDetails;
        }

        public String getLordeRioName() {
            return lordeRioName;
        }

        public long getFollowGuideTime() {
            return followGuideTime;
        }

        public int getGiftDisplayType() {
            return giftDisplayType;
        }

        public String getHostName() {
            return hostName;
        }

        public RoomOnlineUserBean.UserBean getHostUserInfo() {
            return hostUserInfo;
        }

        public InviteSetBean getInviteSetBean() {
            return inviteSetBean;
        }

        public Map<String, Integer> getInviteUsers() {
            return inviteUsers;
        }

        @Override
        public int getItemType() {
            return roomItemType;
        }

        /**
         * Same text as getRoomId, so two rooms with equal ids produce equal keys whatever their
         * other fields hold.
         */
        @Override
        public String getKey() {
            return String.valueOf(roomId);
        }

        public long getLiveId() {
            return liveId;
        }

        public Integer getLiveStatus() {
            return liveStatus;
        }

        public int getMusicId() {
            return musicId;
        }

        public List<LantaRen> getRecommendRoomList() {
            return recommendRoomList;
        }

        public LiveRoomListEffectInfoBean getRoomEffectInfo() {
            return roomEffectInfo;
        }

        public Integer getRoomHot() {
            return roomHot;
        }

        /**
         * Returns text although both setters take numbers; String.valueOf never returns null, so
         * callers always get a decimal string.
         */
        public String getRoomId() {
            return String.valueOf(roomId);
        }

        public long getRoomLiveNumber() {
            return roomLiveNumber;
        }

        public String getRoomName() {
            return roomName;
        }

        public long getRoomNumber() {
            return roomNumber;
        }

        public int getRoomTag() {
            return roomTag;
        }

        public int getSdkType() {
            return sdkType;
        }

        public long getShardGuideTime() {
            return shardGuideTime;
        }

        public int getShardType() {
            return shardType;
        }

        public String getTagIconMagicUrl() {
            return tagIconMagicUrl;
        }

        public String getThemePictureUrl() {
            return themePictureUrl;
        }

        public int getTime() {
            return time;
        }

        public String getTip() {
            return tip;
        }

        /**
         * Compares liveStatus with 2 by unboxing it, so it throws NullPointerException while
         * liveStatus is unset; a status of 1 gives false and a status of 2 gives true.
         */
        public boolean isBan() {
            return liveStatus == LIVE_STATUS_ROOM_BAN;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public boolean isCollectHost() {
            return isCollect;
        }

        public boolean isExistFlag() {
            return existFlag;
        }

        public boolean isMusicModel() {
            return musicModel;
        }

        public boolean isRoomHostFlag() {
            return roomHostFlag;
        }

        public boolean isTouristStatus() {
            return touristStatus;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public void setBannerInfoList(List<LiveRoomListBannerBean> bannerInfoList) {
            this.bannerInfoList = bannerInfoList;
        }

        public void setBeUser(RoomOnlineUserBean.UserBean beUser) {
            this.beUser = beUser;
        }

        public void setBgc(String bgc) {
            this.bgc = bgc;
        }

        public void setBubbleInfo(LiveLordeRioBackgroundBean bubbleInfo) {
            this.bubbleInfo = bubbleInfo;
        }

        public void setCharismaRanking(List<LiveRoomListRankBean> charismaRanking) {
            this.charismaRanking = charismaRanking;
        }

        public void setCharismaRankingType(int charismaRankingType) {
            this.charismaRankingType = charismaRankingType;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        /**
         * Writes the same flag as setCollect, so whichever of the two is called last decides the
         * value.
         */
        public void setCollectHost(boolean collectHost) {
            isCollect = collectHost;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }

        public void setDownLoadGiftEffectTime(long downLoadGiftEffectTime) {
            this.downLoadGiftEffectTime = downLoadGiftEffectTime;
        }

        public void setEntryRoomEffect(EntryRoomEffect entryRoomEffect) {
            this.entryRoomEffect = entryRoomEffect;
        }

        public void setExistFlag(boolean existFlag) {
            this.existFlag = existFlag;
        }

        public void setLordeRioDetails(LordeRioDetail lordeRioDetails) {
            this.lordeRioDetails = lordeRioDetails;
        }

        public void setLordeRioName(String lordeRioName) {
            this.lordeRioName = lordeRioName;
        }

        public void setFollowGuideTime(long followGuideTime) {
            this.followGuideTime = followGuideTime;
        }

        public void setGiftDisplayType(int giftDisplayType) {
            this.giftDisplayType = giftDisplayType;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setHostUserInfo(RoomOnlineUserBean.UserBean hostUserInfo) {
            this.hostUserInfo = hostUserInfo;
        }

        public void setInviteSetBean(InviteSetBean inviteSetBean) {
            this.inviteSetBean = inviteSetBean;
        }

        /**
         * Stores the caller's map by reference, so changes the caller later makes to it show
         * through getInviteUsers and through any clone taken afterwards.
         */
        public void setInviteUsers(Map<String, Integer> inviteUsers) {
            this.inviteUsers = inviteUsers;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public void setLiveStatus(Integer liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setMusicId(int musicId) {
            this.musicId = musicId;
        }

        public void setMusicModel(boolean musicModel) {
            this.musicModel = musicModel;
        }

        public void setRecommendRoomList(List<LantaRen> recommendRoomList) {
            this.recommendRoomList = recommendRoomList;
        }

        public void setRoomEffectInfo(LiveRoomListEffectInfoBean roomEffectInfo) {
            this.roomEffectInfo = roomEffectInfo;
        }

        public void setRoomHostFlag(boolean roomHostFlag) {
            this.roomHostFlag = roomHostFlag;
        }

        public void setRoomHot(Integer roomHot) {
            this.roomHot = roomHot;
        }

        public void setRoomItemType(int roomItemType) {
            this.roomItemType = roomItemType;
        }

        public void setRoomLiveNumber(long roomLiveNumber) {
            this.roomLiveNumber = roomLiveNumber;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomNumber(long roomNumber) {
            this.roomNumber = roomNumber;
        }

        public void setRoomTag(int roomTag) {
            this.roomTag = roomTag;
        }

        public void setSdkType(int sdkType) {
            this.sdkType = sdkType;
        }

        public void setShardGuideTime(long shardGuideTime) {
            this.shardGuideTime = shardGuideTime;
        }

        public void setShardType(int shardType) {
            this.shardType = shardType;
        }

        public int getRoomItemType() {
            return roomItemType;
        }

        public boolean isHasRoomLock() {
            return hasRoomLock;
        }

        public boolean isModerator() {
            return moderator;
        }

        public void setModerator(boolean moderator) {
            this.moderator = moderator;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public com.obrerel.ui.live.model.LiveVideoBanInfo getBannedPopUpData() {
            return bannedPopUpData;
        }

        public void setBannedPopUpData(com.obrerel.ui.live.model.LiveVideoBanInfo bannedPopUpData) {
            this.bannedPopUpData = bannedPopUpData;
        }

        public String getApplyH5RedirectUrl() {
            return applyH5RedirectUrl;
        }

        public boolean isRoomVideoBanned() {
            return roomVideoBanned;
        }

        public void setRoomVideoBanned(boolean roomVideoBanned) {
            this.roomVideoBanned = roomVideoBanned;
        }

        public Map<String, Long> getInviteUserEffectiveTime() {
            return inviteUserEffectiveTime;
        }

        public void setInviteUserEffectiveTime(Map<String, Long> inviteUserEffectiveTime) {
            this.inviteUserEffectiveTime = inviteUserEffectiveTime;
        }

        public boolean isFaceVerificationOpen() {
            return faceVerificationOpen;
        }

        public int getFaceVerificationStatus() {
            return faceVerificationStatus;
        }

        public void setFaceVerificationStatus(int faceVerificationStatus) {
            this.faceVerificationStatus = faceVerificationStatus;
        }

        public String getVipType() {
            return vipType;
        }

        public int getSdkConf() {
            return sdkConf;
        }

        public boolean isRoomVideoPermission() {
            return roomVideoPermission;
        }

        public void setRoomVideoPermission(boolean roomVideoPermission) {
            this.roomVideoPermission = roomVideoPermission;
        }

        public boolean isRoomAudioPermission() {
            return roomAudioPermission;
        }

        public void setRoomAudioPermission(boolean roomAudioPermission) {
            this.roomAudioPermission = roomAudioPermission;
        }

        public boolean isEnterRoomInvisible() {
            return enterRoomInvisible;
        }

        public long getServerTime() {
            return serverTime;
        }

        /** The fields the room screen shows before the room detail has loaded. */
        public com.obrerel.model.live.LiveEnterRoomPreLoadBean toLiveEnterRoomPreBean() {
            // Builds a new bean on each call and copies seven values without null checks. The room
            // id goes through getRoomId, so it arrives as text such as "1024" rather than as a
            // long, and seatSize is read from the public field.
            com.obrerel.model.live.LiveEnterRoomPreLoadBean bean = new com.obrerel.model.live.LiveEnterRoomPreLoadBean();
            bean.setRoomId(getRoomId());
            bean.setRoomName(roomName);
            bean.setHostName(hostName);
            bean.setBackgroundUrl(backgroundUrl);
            bean.setGiftDisplayType(giftDisplayType);
            bean.setMediaType(mediaType);
            bean.setSeatSize(seatSize);
            return bean;
        }

        public void setTagIconMagicUrl(String tagIconMagicUrl) {
            this.tagIconMagicUrl = tagIconMagicUrl;
        }

        public void setThemePictureUrl(String themePictureUrl) {
            this.themePictureUrl = themePictureUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public void setTouristStatus(boolean touristStatus) {
            this.touristStatus = touristStatus;
        }

        /**
         * Covers only part of the state: liveId, seatSize, the invite maps, the entry effect and
         * many other fields are left out, and the isBan printed here is the field, not the result
         * of isBan(). Nested user objects appear through their own toString.
         */
        @Override
        public String toString() {
            return "LantaRen{" +
                    "announcement='" + announcement + '\'' +
                    ", backgroundUrl='" + backgroundUrl + '\'' +
                    ", beUser=" + beUser +
                    ", createDt='" + createDt + '\'' +
                    ", existFlag=" + existFlag +
                    ", liveStatus=" + liveStatus +
                    ", roomHot=" + roomHot +
                    ", roomId=" + roomId +
                    ", roomName='" + roomName + '\'' +
                    ", roomTag=" + roomTag +
                    ", themePictureUrl='" + themePictureUrl + '\'' +
                    ", isCollect=" + isCollect +
                    ", hostName='" + hostName + '\'' +
                    ", roomLiveNumber=" + roomLiveNumber +
                    ", hostUserInfo=" + hostUserInfo +
                    ", roomHostFlag=" + roomHostFlag +
                    ", touristStatus=" + touristStatus +
                    ", tip='" + tip + '\'' +
                    ", roomItemType=" + roomItemType +
                    ", isBan=" + isBan +
                    ", musicId=" + musicId +
                    ", time=" + time +
                    '}';
        }

        /**
         * Serializable because a LantaRen holds one. Without it, serializing a room with this
         * effect set would fail.
         */
        public static class EntryRoomEffect implements Serializable {
            private String entryRoomEffectName;
            private int entryRoomEffectType;
            private String entryRoomEffectUrl;
            /**
             * Held beside entryRoomEffectUrl as a separate value; neither getter falls back to the
             * other when one is null.
             */
            private String entryRoomEffectUrlV2;
            /**
             * Declared as ArrayList rather than List, so the setter accepts only that class;
             * ArrayList is itself serializable, which the enclosing room's serialization relies on
             * along with Medal.
             */
            private ArrayList<Medal> models;

            public String getEntryRoomEffectName() {
                return entryRoomEffectName;
            }

            public int getEntryRoomEffectType() {
                return entryRoomEffectType;
            }

            public String getEntryRoomEffectUrl() {
                return entryRoomEffectUrl;
            }

            public String getEntryRoomEffectUrlV2() {
                return entryRoomEffectUrlV2;
            }

            public ArrayList<Medal> getModels() {
                return models;
            }

            public void setEntryRoomEffectName(String entryRoomEffectName) {
                this.entryRoomEffectName = entryRoomEffectName;
            }

            public void setEntryRoomEffectType(int entryRoomEffectType) {
                this.entryRoomEffectType = entryRoomEffectType;
            }

            public void setEntryRoomEffectUrl(String entryRoomEffectUrl) {
                this.entryRoomEffectUrl = entryRoomEffectUrl;
            }

            public void setEntryRoomEffectUrlV2(String entryRoomEffectUrlV2) {
                this.entryRoomEffectUrlV2 = entryRoomEffectUrlV2;
            }

            public void setModels(ArrayList<Medal> models) {
                this.models = models;
            }

            /**
             * Also serializable, since it is reachable through EntryRoomEffect when a LantaRen is
             * serialized.
             */
            public static class Medal implements Serializable {
                private String icon;
                private String iconBackground;
                private int level;
                private String medalName;
                private int type;
                private int width;
                private int currentExp;
                private int endExp;
                /**
                 * Stored on its own: setting currentExp or endExp does not recompute it, so
                 * whoever fills the medal must keep the three values consistent.
                 */
                private double expPercent;

                public int getCurrentExp() {
                    return currentExp;
                }

                public void setCurrentExp(int currentExp) {
                    this.currentExp = currentExp;
                }

                public int getEndExp() {
                    return endExp;
                }

                public void setEndExp(int endExp) {
                    this.endExp = endExp;
                }

                public double getExpPercent() {
                    return expPercent;
                }

                public void setExpPercent(double expPercent) {
                    this.expPercent = expPercent;
                }

                public String getIcon() {
                    return icon;
                }

                public String getIconBackground() {
                    return iconBackground;
                }

                public int getLevel() {
                    return level;
                }

                public String getMedalName() {
                    return medalName;
                }

                public int getType() {
                    return type;
                }

                public int getWidth() {
                    return width;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setIconBackground(String iconBackground) {
                    this.iconBackground = iconBackground;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setMedalName(String medalName) {
                    this.medalName = medalName;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }
        }

    }

}
