/*
 * Base for serializable items that carry an ad flag and a tracking id built from a
 * subclass-supplied unique id.
 */
package com.drarelia.common.bp_base;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseTrackBean implements Serializable {
    private boolean isAd;
    public abstract String getUniqueId();
    /**
     * 在使用此方法前，请重写# {@link BaseTrackBean# getUniqueId()}
     */
    public String getTrackUniqueId() {
        // The id is prefixed with the concrete class name: a subclass named VideoBean with id 42
        // gives VideoBean-42, and a null or empty id gives null.
        String trackId = this.getUniqueId();
        if (TextUtils.isEmpty(trackId)){
            return null;
        }
        return this.getClass().getSimpleName() + "-" + trackId;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }
}
