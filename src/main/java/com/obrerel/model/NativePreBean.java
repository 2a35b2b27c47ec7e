package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request about the preview player: whether the page may replay.
 */
public class NativePreBean extends NativeBaseBean {
    private boolean mayReplay;

    public boolean isMayReplay() {
        return mayReplay;
    }

    public void setMayReplay(boolean mayReplay) {
        this.mayReplay = mayReplay;
    }
}
