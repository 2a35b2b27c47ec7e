/*
 * Carries optional extra values for entering a live room, filled through setters and Serializable
 * so the whole set can be passed as one value. Every field starts at 0, false or null until set.
 */
package com.obrerel.ui.live.model;

import java.io.Serializable;

public class EnterLiveRoomOtherParams implements Serializable {
    /**
     * Static and not final: all instances share it, it is not written when an instance is
     * serialized, and the static setter below changes it for the whole process.
     */
    public static int from_liveRecharge_complete_dialog = 1;
    /**
     * Each int here defaults to 0 when unset, so a reader cannot tell an unset hostId or comeFrom
     * from an explicit 0.
     */
    private int defaultStartLivePosition, hostId, comeFrom, giftId, mediaType;
    private boolean isCreate,isRedBoxForm;
    private String giftPath, visitSource, androidEffectUrl, senderUserName;
    private String autoSkipEventKey;
    /**
     * Public with no accessors, so callers read and write it directly; unlike the static field
     * above, it is part of each serialized instance.
     */
    public int seatType;

    /**
     * Reads the shared static value, not anything stored on an instance.
     */
    public static int getFrom_liveRecharge_complete_dialog() {
        return from_liveRecharge_complete_dialog;
    }

    public static void setFrom_liveRecharge_complete_dialog(int from_liveRecharge_complete_dialog) {
        EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog = from_liveRecharge_complete_dialog;
    }

    public String getAndroidEffectUrl() {
        return androidEffectUrl;
    }

    public String getAutoSkipEventKey() {
        return autoSkipEventKey;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public int getDefaultStartLivePosition() {
        return defaultStartLivePosition;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftPath() {
        return giftPath;
    }

    public int getHostId() {
        return hostId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public String getVisitSource() {
        return visitSource;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public boolean isRedBoxForm() {
        return isRedBoxForm;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
        this.androidEffectUrl = androidEffectUrl;
    }

    public void setAutoSkipEventKey(String autoSkipEventKey) {
        this.autoSkipEventKey = autoSkipEventKey;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public void setDefaultStartLivePosition(int defaultStartLivePosition) {
        this.defaultStartLivePosition = defaultStartLivePosition;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftPath(String giftPath) {
        this.giftPath = giftPath;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setRedBoxForm(boolean redBoxForm) {
        isRedBoxForm = redBoxForm;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }
}
