/*
 * Mutable, non-Serializable data for a user info card: follower and following counts, BCoin and
 * B-Star totals, gift counts, identity fields, medals and two flags. Every field has a plain
 * getter and setter with no checks, so a card built without data shows zeros, false and nulls.
 */
package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.LiveMedalListBean;

import java.util.List;

public class UserInfoCardBean {

    private int followers;  //订阅人数

    private int following;  //订阅房间总数

    /**
     * The BCoin and B-Star totals are longs while the other counts are ints, so only these two can
     * go past 2,147,483,647.
     */
    private long sentBCoin; //给其他主播送的BCoin总数

    private long recvBStar; //收到其他主播送的B-Star总数

    private String iconMagicUrl;  //头像框

    private String nickName;

    /**
     * Sex is a free-form String, and no values are checked here.
     */
    private String sex;  //用户性别

    private String userId;

    private int receivedGifts;  //收到的礼物

    private int sendGifts;   //送出的礼物

    /**
     * The getter is isCollect and the setter is setCollect, both named after the field without its
     * is prefix.
     */
    private boolean isCollect;  //是否收藏

    /**
     * A String here, unlike the Object-typed deviceId in RoomExtraInfo.UserInfo.Extra.
     */
    private String deviceId;

    /**
     * The setter keeps the caller's list reference; null until set.
     */
    private List<LiveMedalListBean> userMedals;

    /**
     * Primitive boolean, so it defaults to false.
     */
    private boolean touristStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getReceivedGifts() {
        return receivedGifts;
    }

    public long getRecvBStar() {
        return recvBStar;
    }

    public int getSendGifts() {
        return sendGifts;
    }

    public long getSentBCoin() {
        return sentBCoin;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public List<LiveMedalListBean> getUserMedals() {
        return userMedals;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isTouristStatus() {
        return touristStatus;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReceivedGifts(int receivedGifts) {
        this.receivedGifts = receivedGifts;
    }

    public void setRecvBStar(long recvBStar) {
        this.recvBStar = recvBStar;
    }

    public void setSendGifts(int sendGifts) {
        this.sendGifts = sendGifts;
    }

    public void setSentBCoin(long sentBCoin) {
        this.sentBCoin = sentBCoin;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTouristStatus(boolean touristStatus) {
        this.touristStatus = touristStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMedals(List<LiveMedalListBean> userMedals) {
        this.userMedals = userMedals;
    }
}
