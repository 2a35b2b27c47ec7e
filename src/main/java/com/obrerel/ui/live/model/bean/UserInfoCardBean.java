/*
 * Holds what a user info card shows: ids, profile texts, follow and gift counts, coin and star
 * totals, block, collect and moderator flags, tags, medals and a live code. It is a plain mutable
 * holder with no checks. getIsLive returns the raw code, while isLiving turns it into a yes or no.
 * The two border strings are the only fields marked @Nullable, though other object fields can be
 * null as well.
 */
package com.obrerel.ui.live.model.bean;

import androidx.annotation.Nullable;

import com.obrerel.ui.live.model.LiveUserHighPotentialTagBean;

import java.util.List;

public class UserInfoCardBean {
    @Nullable private String avatarBorder;
    @Nullable private String dataCareBorder;
    private String userId;
    /**
     * These fields carry an is prefix, but their setters drop it: setBlock writes isBlock, while
     * the getter isBlock() reads it.
     */
    private boolean isCollect;
    private boolean isBlock;
    private boolean isModerator;
    private String nickName;
    private String sex;
    private String profileBackground;
    /**
     * Four int counters, while recvBStar and sentBCoin below are longs; all of them read 0 when
     * never set.
     */
    private int followers;
    private int following;
    private int receivedGifts;
    private int sendGifts;
    private String iconMagicUrl;
    private long recvBStar;
    private long sentBCoin;
    private String tips;
    private String deviceId;
    private String specialId;
    /**
     * Primitive, so an unset card reads as false rather than unknown.
     */
    private boolean touristStatus;
    /**
     * Stored and returned as the same list object; it is null if never set.
     */
    private List<LiveUserHighPotentialTagBean> tags;
    // 1 表示正在直播，其他表示未直播
    private int isLive;
    /**
     * Separate from tags, and stored as given, without the filtering TextMessageExtraBean applies
     * to its medals.
     */
    private List<LiveMedalListBean> userMedals;

    @Nullable
    public String getAvatarBorder() {
        return avatarBorder;
    }

    @Nullable
    public String getDataCareBorder() {
        return dataCareBorder;
    }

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

    /**
     * Returns the raw code with no interpretation; use isLiving for the yes or no answer.
     */
    public int getIsLive() {
        return isLive;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileBackground() {
        return profileBackground;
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

    public String getSpecialId() {
        return specialId;
    }

    public List<LiveUserHighPotentialTagBean> getTags() {
        return tags;
    }

    public String getTips() {
        return tips;
    }

    public String getUserId() {
        return userId;
    }

    public List<LiveMedalListBean> getUserMedals() {
        return userMedals;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * True only for the exact code 1: isLive 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isLiving() {
        return isLive == 1;
    }

    public boolean isModerator() {
        return isModerator;
    }

    public boolean isTouristStatus() {
        return touristStatus;
    }

    public void setAvatarBorder(@Nullable String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setDataCareBorder(@Nullable String dataCareBorder) {
        this.dataCareBorder = dataCareBorder;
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

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setModerator(boolean moderator) {
        isModerator = moderator;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfileBackground(String profileBackground) {
        this.profileBackground = profileBackground;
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

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public void setTags(List<LiveUserHighPotentialTagBean> tags) {
        this.tags = tags;
    }

    public void setTips(String tips) {
        this.tips = tips;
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
