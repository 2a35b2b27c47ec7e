/*
 * Carries one entry-room effect from LantaRenBean together with its local file path, the room and
 * user identifiers, and two callback slots. The model is mutable and passed by reference:
 * EffectDownloadedListener.onEffectDownloaded receives the model itself, so anything the receiver
 * sets on it is seen by every other holder. Neither listener is set by default, so callers must
 * null-check before invoking them.
 */
package com.live.voice_room.live.model;

import com.drarelia.common.entity.LantaRenBean;

public class EntryRoomEffectModel {
    private LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect;
    private String localPath;
    private String roomId;
    /**
     * Null until set; onFailed takes no arguments, so a receiver that needs to know which effect
     * failed must already hold this model.
     */
    private EffectDownloadedListener effectDownloadedListener;
    /**
     * Both play callbacks take no arguments, so the receiver must keep its own reference to know
     * which effect finished or failed.
     */
    private EffectPlayListener effectPlayListener;
    private String userId;

    public EffectDownloadedListener getEffectDownloadedListener() {
        return effectDownloadedListener;
    }

    public EffectPlayListener getEffectPlayListener() {
        return effectPlayListener;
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

    private String userName;

    public void setEffectDownloadedListener(EffectDownloadedListener effectDownloadedListener) {
        this.effectDownloadedListener = effectDownloadedListener;
    }

    public void setEffectPlayListener(EffectPlayListener effectPlayListener) {
        this.effectPlayListener = effectPlayListener;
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

    /**
     * Prints only the effect, path and room id; userId, userName and both listeners are left out
     * of the text.
     */
    @Override
    public String toString() {
        return "EntryRoomEffectModel{" +
                "entryRoomEffect=" + entryRoomEffect +
                ", localPath='" + localPath + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }

    public interface EffectDownloadedListener {
        public void onEffectDownloaded(EntryRoomEffectModel entryRoomEffectModel);

        public void onFailed();
    }

    public interface EffectPlayListener {
         void onEffectPlayFinish();
         void onEffectFailed();
    }
}
