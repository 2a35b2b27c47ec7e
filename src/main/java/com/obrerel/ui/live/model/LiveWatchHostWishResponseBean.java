package com.obrerel.ui.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the users who helped the host's wish.
 */
public class LiveWatchHostWishResponseBean implements Serializable {
    private List<LiveWatchHostWishItemBean> helpers;
    /** How many users helped in all. */
    private int total;
    /** Whether another page of helpers follows. */
    private boolean hasNextPage;

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<LiveWatchHostWishItemBean> getHelpers() {
        return helpers;
    }
}
