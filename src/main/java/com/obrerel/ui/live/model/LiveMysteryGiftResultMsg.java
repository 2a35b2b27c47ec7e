/*
 * Carries the outcome of a mystery gift as the resulting GiftBean and a count, through plain
 * accessors; unset values read as null and 0.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.GiftBean;

public class LiveMysteryGiftResultMsg {
    private GiftBean gift;
    private int number;

    public GiftBean getGift() {
        return gift;
    }

    public int getNumber() {
        return number;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
