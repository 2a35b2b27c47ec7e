/*
 * Abstract base that gives tracked beans an ad flag, which defaults to false, and a
 * class-qualified identity built on top of the subclass's getUniqueId.
 */
package com.live.voice_room.bp.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseTrackBean implements Serializable {
    private boolean isAd = false;

    /**
     * 是否是广告
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
    public abstract String getUniqueId();

    /**
     * 带类名前缀的唯一标识
     *
     * @return 唯一标识
     */
    public String getTrackUniqueId() {
        String uniqueId = getUniqueId();
        // The runtime class's simple name is used, so a Comment whose ID is "42" gives
        // "Comment-42". A null or empty ID gives null instead.
        return TextUtils.isEmpty(uniqueId) ? null : getClass().getSimpleName() + "-" + uniqueId;
    }
}
