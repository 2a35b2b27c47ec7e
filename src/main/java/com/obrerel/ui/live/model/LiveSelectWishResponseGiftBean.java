/*
 * Wraps a list of LiveHostWishGiftBean entries under userGifts. The getter and setter pass the
 * list reference through unchanged.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;

import java.util.List;

public class LiveSelectWishResponseGiftBean {
    private List<LiveHostWishGiftBean> userGifts;

    public List<LiveHostWishGiftBean> getUserGifts() {
        return userGifts;
    }

    public void setUserGifts(List<LiveHostWishGiftBean> userGifts) {
        this.userGifts = userGifts;
    }


}
