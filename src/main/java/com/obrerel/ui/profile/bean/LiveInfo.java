package com.obrerel.ui.profile.bean;

import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import java.util.List;

/**
 * The live part of a user profile: live state and room, medals, the profile background, avatar
 * border and vehicle effect, and the coins sent and stars received.
 */
public class LiveInfo {
    private int isLive;
    private long roomId;
    private List<LiveMedalListBean> userMedals;
    private LiveMedalListBean nobleMedal;
    private String specialId;
    private String profileBackground;
    private String avatarBorder;
    private String vehicleEffectUrl;
    private long sentBCoin;
    private long recvBStar;

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public List<LiveMedalListBean> getUserMedals() {
        return userMedals;
    }

    public void setUserMedals(List<LiveMedalListBean> userMedals) {
        this.userMedals = userMedals;
    }

    public LiveMedalListBean getNobleMedal() {
        return nobleMedal;
    }

    public void setNobleMedal(LiveMedalListBean nobleMedal) {
        this.nobleMedal = nobleMedal;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getProfileBackground() {
        return profileBackground;
    }

    public void setProfileBackground(String profileBackground) {
        this.profileBackground = profileBackground;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    public String getVehicleEffectUrl() {
        return vehicleEffectUrl;
    }

    public void setVehicleEffectUrl(String vehicleEffectUrl) {
        this.vehicleEffectUrl = vehicleEffectUrl;
    }

    public long getSentBCoin() {
        return sentBCoin;
    }

    public void setSentBCoin(long sentBCoin) {
        this.sentBCoin = sentBCoin;
    }

    public long getRecvBStar() {
        return recvBStar;
    }

    public void setRecvBStar(long recvBStar) {
        this.recvBStar = recvBStar;
    }
}
