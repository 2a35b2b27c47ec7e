/*
 * Serializable aggregate of one profile's data: the User, live info, playlists, related artist,
 * gift info, ad coin balance, sub type and three status flags. UserProfileGroup repeats the
 * playlist, artist, gift and ad coin fields, so these values can be copied into typed list rows.
 * Every accessor is a plain field read or write.
 */
package com.obrerel.ui.profile.bean;

import com.obrerel.model.User;

import java.io.Serializable;

public class UserProfileBean implements Serializable {

    private User user;

    private LiveInfo liveInfo;

    private PlaylistInfo playlistInfo;

    /**
     * The VIP, follow and block flags are Strings, not booleans. Callers must compare them against
     * the text values the data source uses, and null means the flag was never set.
     */
    private String isVip;

    private RelatedArtist relatedArtist;

    private String isFollowed;

    /**
     * Primitive long, so a missing value reads as 0, not null.
     */
    private long adCoins;

    private UserGiftInfo userGiftInfo;

    private String isBlocked;

    /**
     * Defaults to 0 when never set.
     */
    private int subType;

    public long getAdCoins() {
        return adCoins;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getIsVip() {
        return isVip;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public PlaylistInfo getPlaylistInfo() {
        return playlistInfo;
    }

    public RelatedArtist getRelatedArtist() {
        return relatedArtist;
    }

    public int getSubType() {
        return subType;
    }

    public User getUser() {
        return user;
    }

    public UserGiftInfo getUserGiftInfo() {
        return userGiftInfo;
    }

    public void setAdCoins(long adCoins) {
        this.adCoins = adCoins;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setPlaylistInfo(PlaylistInfo playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    public void setRelatedArtist(RelatedArtist relatedArtist) {
        this.relatedArtist = relatedArtist;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserGiftInfo(UserGiftInfo userGiftInfo) {
        this.userGiftInfo = userGiftInfo;
    }
}
