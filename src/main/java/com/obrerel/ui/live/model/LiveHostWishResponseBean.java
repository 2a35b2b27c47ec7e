/*
 * Response for a host's gift wishlist: an int state, a helper count, the wishlist id, the wished
 * gifts as LiveHostWishGiftBean entries, and an auto-wish flag. The accessors pass values straight
 * through and supply no defaults.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;

import java.util.List;

public class LiveHostWishResponseBean {
    private int state;
    private int totalHelpers;
    private String userWishlistId; // 礼物心愿单ID
    /**
     * Nothing here initializes this list, so it can be null; check before iterating.
     */
    private List<LiveHostWishGiftBean> wishlist;
    /**
     * Defaults to false until it is set.
     */
    private boolean enableAutoWish;

    public int getState() {
        return state;
    }

    public int getTotalHelpers() {
        return totalHelpers;
    }

    public String getUserWishlistId() {
        return userWishlistId;
    }

    public List<LiveHostWishGiftBean> getWishlist() {
        return wishlist;
    }

    public boolean isEnableAutoWish() {
        return enableAutoWish;
    }

    public void setEnableAutoWish(boolean enableAutoWish) {
        this.enableAutoWish = enableAutoWish;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalHelpers(int totalHelpers) {
        this.totalHelpers = totalHelpers;
    }

    public void setUserWishlistId(String userWishlistId) {
        this.userWishlistId = userWishlistId;
    }

    public void setWishlist(List<LiveHostWishGiftBean> wishlist) {
        this.wishlist = wishlist;
    }
}
