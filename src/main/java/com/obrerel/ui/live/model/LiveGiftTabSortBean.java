package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * The sort order picked on a gift tab: 0 default, 1 and 2 the other orders the tab offers.
 */
public class LiveGiftTabSortBean implements Serializable {
    private int sortType;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
