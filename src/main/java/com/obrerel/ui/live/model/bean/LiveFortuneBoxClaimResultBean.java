/*
 * Holds the outcome of claiming a fortune box: a bcoin amount, a description, the box id, a result
 * code and the returned gift, each with a plain getter and setter.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveFortuneBoxClaimResultBean implements Serializable {

    private int bcoin;
    private String desc;
    private int fortuneBoxId;
    /**
     * Result code kept as a raw int; no constants here map its values, so callers compare the
     * numbers themselves.
     */
    private int res;
    //领取总gift
    private GiftBean returnGift;

    public int getBcoin() {
        return bcoin;
    }

    public String getDesc() {
        return desc;
    }

    public int getFortuneBoxId() {
        return fortuneBoxId;
    }

    public int getRes() {
        return res;
    }

    public GiftBean getReturnGift() {
        return returnGift;
    }

    public void setBcoin(int bcoin) {
        this.bcoin = bcoin;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFortuneBoxId(int fortuneBoxId) {
        this.fortuneBoxId = fortuneBoxId;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setReturnGift(GiftBean returnGift) {
        this.returnGift = returnGift;
    }
}
