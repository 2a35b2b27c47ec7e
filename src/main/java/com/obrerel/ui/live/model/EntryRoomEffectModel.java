/*
 * Describes one entry effect to show when a user joins a room, together with callbacks for its
 * download and playback. The download callback receives an EntryRoomEffectModel, so the downloaded
 * state comes back in this same type. Playback reports completion or failure through the second
 * listener.
 */
package com.obrerel.ui.live.model;

import com.drarelia.common.entity.LantaRenBean;

public class EntryRoomEffectModel {
    public static final int EFFECT_TYPE_ENTER_ROOM = 0;
    public static final int EFFECT_TYPE_VEHICLE =  1;

    /**
     * Defaults to 0, which equals EFFECT_TYPE_ENTER_ROOM, so a model whose type was never set
     * reads as a plain entry effect rather than a vehicle.
     */
    private int effectType;
    private String userName;
    private String userId;
    private String localPath;
    private LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect;
    /**
     * Both listeners are held as plain references for as long as this model lives.
     */
    private EffectDownloadedListener effectDownloadedListener;
    private EffectPlayListener effectPlayListener;
    private String roomId;

    public EffectDownloadedListener getEffectDownloadedListener() {
        return effectDownloadedListener;
    }

    public EffectPlayListener getEffectPlayListener() {
        return effectPlayListener;
    }

    public int getEffectType() {
        return effectType;
    }

    public LantaRenBean.LantaRen.EntryRoomEffect getEntryRoomEffect() {
        return entryRoomEffect;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setEffectDownloadedListener(EffectDownloadedListener effectDownloadedListener) {
        this.effectDownloadedListener = effectDownloadedListener;
    }

    public void setEffectPlayListener(EffectPlayListener effectPlayListener) {
        this.effectPlayListener = effectPlayListener;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setEntryRoomEffect(LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect) {
        this.entryRoomEffect = entryRoomEffect;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints only the effect, local path and room id; user, type and listeners are left out of
        // logs.
        return "EntryRoomEffectModel{" +
                "entryRoomEffect=" + entryRoomEffect +
                ", localPath='" + localPath + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }

    public interface EffectDownloadedListener {
        void onEffectDownloaded(EntryRoomEffectModel model);
        /**
         * Takes no argument, so this failure callback cannot tell which model failed unless the
         * listener already knows.
         */
        void onFailed();
    }

    public interface EffectPlayListener {
        void onEffectFailed();
        void onEffectPlayFinish();
    }
}
