/*
 * Bundles a PrizeRoll with a remaining coupon count, a remaining time, a coin amount kept as a
 * String and a coupon-change text. It has no logic: every field is private with a plain getter and
 * setter. Nothing here converts coin to a number or fixes the unit of remainTime.
 */
package com.obrerel.model.net;

import com.obrerel.model.PrizeRoll;

public class PrizeRollBean {
    private PrizeRoll prizeRoll;
    private int remainCoupon;
    private long remainTime;
    private String coin;
    private String couponsChangeContent;

    public String getCoin() {
        return coin;
    }

    public String getCouponsChangeContent() {
        return couponsChangeContent;
    }

    public PrizeRoll getPrizeRoll() {
        return prizeRoll;
    }

    public int getRemainCoupon() {
        return remainCoupon;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCouponsChangeContent(String couponsChangeContent) {
        this.couponsChangeContent = couponsChangeContent;
    }

    public void setPrizeRoll(PrizeRoll prizeRoll) {
        this.prizeRoll = prizeRoll;
    }

    public void setRemainCoupon(int remainCoupon) {
        this.remainCoupon = remainCoupon;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}
