/*
 * One row of a multi-type profile list. getItemType, required by MultiItemEntity, returns
 * whichever ITEM_TYPE constant was stored, which lets a multi-type adapter choose the row layout.
 * The playlist, artist, gift and ad coin fields carry that row's payload and are set separately.
 */
package com.obrerel.ui.profile.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserProfileGroup implements Serializable, MultiItemEntity {

    /**
     * Type values run from -1 to 5. Because itemType is a primitive int, a row whose setItemType
     * is never called reports 0, which is ITEM_TYPE_USER_INFO.
     */
    public static final int ITEM_TYPE_NO_RECENT_ACTIVITY = -1;
    public static final int ITEM_TYPE_USER_INFO = 0;
    public static final int ITEM_TYPE_PLAYLIST = 1;
    public static final int ITEM_TYPE_GIFT = 2;
    public static final int ITEM_TYPE_NOTE = 3;
    public static final int ITEM_TYPE_BLOCK = 4;
    public static final int ITEM_TYPE_ARTIST_INFO = 5;

    private int itemType;

    private PlaylistInfo playlistInfo;

    private RelatedArtist relatedArtist;

    /**
     * Primitive long, so it is 0 when unset.
     */
    private long adCoins;

    private UserGiftInfo userGiftInfo;

    public long getAdCoins() {
        return adCoins;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PlaylistInfo getPlaylistInfo() {
        return playlistInfo;
    }

    public RelatedArtist getRelatedArtist() {
        return relatedArtist;
    }

    public UserGiftInfo getUserGiftInfo() {
        return userGiftInfo;
    }

    public void setAdCoins(long adCoins) {
        this.adCoins = adCoins;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPlaylistInfo(PlaylistInfo playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    public void setRelatedArtist(RelatedArtist relatedArtist) {
        this.relatedArtist = relatedArtist;
    }

    public void setUserGiftInfo(UserGiftInfo userGiftInfo) {
        this.userGiftInfo = userGiftInfo;
    }
}
