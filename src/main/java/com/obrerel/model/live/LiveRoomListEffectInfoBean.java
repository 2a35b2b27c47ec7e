/*
 * Holds three effect image addresses, for bubble, cover and frame, with plain accessors and no
 * logic.
 */
package com.obrerel.model.live;

import java.io.Serializable;

public class LiveRoomListEffectInfoBean implements Serializable {

    private String bubbleEffectUrl;
    private String coverEffectUrl;
    private String frameEffectUrl;

    public String getBubbleEffectUrl() {
        return this.bubbleEffectUrl;
    }

    public String getCoverEffectUrl() {
        return this.coverEffectUrl;
    }

    public String getFrameEffectUrl() {
        return this.frameEffectUrl;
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

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset field prints as 'null', for example
        // bubbleEffectUrl='null'.
        return "LiveRoomListEffectInfoBean{bubbleEffectUrl='" + this.bubbleEffectUrl + "', coverEffectUrl='" + this.coverEffectUrl + "', frameEffectUrl='" + this.frameEffectUrl + "'}";
    }
}
