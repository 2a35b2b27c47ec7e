package com.obrerel.ui.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the users who helped the host's wish.
 */
public class LiveWatchHostWishResponseBean implements Serializable {
    private List<LiveWatchHostWishItemBean> helpers;

    public List<LiveWatchHostWishItemBean> getHelpers() {
        return helpers;
    }
}
