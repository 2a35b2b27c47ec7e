/*
 * Holds three effect URLs for a live room list entry, for the bubble, the cover and the frame,
 * each stored and returned as given.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

/**
 * 直播间特效信息
 */
public class LiveRoomListEffectInfoBean implements Serializable {
    /**
     * All three default to null; no field is checked or derived from another.
     */
    private String bubbleEffectUrl;

    private String coverEffectUrl;

    private String frameEffectUrl;

    public String getBubbleEffectUrl() {
        return bubbleEffectUrl;
    }

    public String getCoverEffectUrl() {
        return coverEffectUrl;
    }

    public String getFrameEffectUrl() {
        return frameEffectUrl;
    }

    public void setBubbleEffectUrl(String bubbleEffectUrl) {
        this.bubbleEffectUrl = bubbleEffectUrl;
    }

    public void setCoverEffectUrl(String coverEffectUrl) {
        this.coverEffectUrl = coverEffectUrl;
    }

    public void setFrameEffectUrl(String frameEffectUrl) {
        this.frameEffectUrl = frameEffectUrl;
    }

    /**
     * Prints each URL in single quotes, so an unset one shows as 'null', for example
     * bubbleEffectUrl='null'.
     */
    @Override
    public String toString() {
        return "LiveRoomListEffectInfoBean{" +
                "bubbleEffectUrl='" + bubbleEffectUrl + '\'' +
                ", coverEffectUrl='" + coverEffectUrl + '\'' +
                ", frameEffectUrl='" + frameEffectUrl + '\'' +
                '}';
    }
}
