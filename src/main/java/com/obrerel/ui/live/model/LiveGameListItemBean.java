/*
 * Describes one game in the hall list: its id and name, URLs for the background, the game page and
 * the minimized icon, integer room-status and display codes, and event parameters. It plugs into
 * the chad multi-item adapter through getItemType, which returns viewType. It is Serializable so
 * it can be carried inside LiveGameHallListBean. Apart from getGameId, every accessor passes its
 * value through unchanged.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveGameListItemBean implements MultiItemEntity, Serializable {
    private String backgroundImgUrl;
    private String gameId;
    private String gameName;
    private int gameRoomStatus;
    private String gameUrl;
    /**
     * Java serialization of this bean throws NotSerializableException if this field holds an
     * object whose class is not serializable; a null value serializes fine.
     */
    private LiveGameEvtParams liveGameEvtParams;
    private String minimizeIconUrl;
    private int screenDisplayType;
    /**
     * Separate from viewType: getItemType never reads this field.
     */
    private int type;
    /**
     * Drives getItemType, so changing it changes which layout a multi-type adapter uses for the
     * item.
     */
    private int viewType;
    /**
     * Public and without accessors, unlike the other fields, so code reads and writes it directly.
     */
    public int gameRoom;

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public String getGameId() {
        // Null and empty ids both come back as "".
        return TextUtils.isEmpty(gameId) ? "" : gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameRoomStatus() {
        return gameRoomStatus;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public LiveGameEvtParams getLiveGameEvtParams() {
        return liveGameEvtParams;
    }

    public String getMinimizeIconUrl() {
        return minimizeIconUrl;
    }

    public int getScreenDisplayType() {
        return screenDisplayType;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameRoomStatus(int gameRoomStatus) {
        this.gameRoomStatus = gameRoomStatus;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setLiveGameEvtParams(LiveGameEvtParams liveGameEvtParams) {
        this.liveGameEvtParams = liveGameEvtParams;
    }

    public void setMinimizeIconUrl(String minimizeIconUrl) {
        this.minimizeIconUrl = minimizeIconUrl;
    }

    public void setScreenDisplayType(int screenDisplayType) {
        this.screenDisplayType = screenDisplayType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
