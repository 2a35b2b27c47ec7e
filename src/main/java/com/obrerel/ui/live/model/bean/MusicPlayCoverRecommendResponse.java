/*
 * Serializable holder for an id, a redirect type and a list of TopRecommendItem, all filled and
 * read through plain accessors.
 */
package com.obrerel.ui.live.model.bean;

import com.obrerel.model.net.TopRecommendItem;

import java.io.Serializable;
import java.util.List;

public class MusicPlayCoverRecommendResponse implements Serializable {
    private long phpID;
    private int redirectType;

    private List<TopRecommendItem> itemList;

    /**
     * Reads the field phpID. The getId/setId pair is the only way in or out of it.
     */
    public long getId() {
        return phpID;
    }

    /**
     * Returns the stored list object, which is null when never set.
     */
    public List<TopRecommendItem> getItemList() {
        return itemList;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setId(long phpID) {
        this.phpID = phpID;
    }

    public void setItemList(List<TopRecommendItem> itemList) {
        this.itemList = itemList;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }
}
