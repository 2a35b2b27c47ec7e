/*
 * Describes one first-recharge product by its id, with reward figures held as plain ints and a
 * list of per-day gift values. FirstRechargeProductReward extends it with claim state.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.List;

public class FirstRechargeProduct implements Serializable {

    private int activityRewardBcoin;
    private int avatarBorderDay;
    private int bubbleDay;
    /**
     * One Integer per entry. The field has no initializer, so it stays null until
     * setDailyGiftBcoins runs, and readers should check before iterating.
     */
    private List<Integer> dailyGiftBcoins;
    private int effectDay;
    private int medalDay;
    /**
     * Like the other int fields here, it has no initializer, so a product that is never set reads
     * as 0.
     */
    private int productId;

    public int getActivityRewardBcoin() {
        return activityRewardBcoin;
    }

    public int getAvatarBorderDay() {
        return avatarBorderDay;
    }

    public int getBubbleDay() {
        return bubbleDay;
    }

    public List<Integer> getDailyGiftBcoins() {
        return dailyGiftBcoins;
    }

    public int getEffectDay() {
        return effectDay;
    }

    public int getMedalDay() {
        return medalDay;
    }

    public int getProductId() {
        return productId;
    }

    public void setActivityRewardBcoin(int activityRewardBcoin) {
        this.activityRewardBcoin = activityRewardBcoin;
    }

    public void setAvatarBorderDay(int avatarBorderDay) {
        this.avatarBorderDay = avatarBorderDay;
    }

    public void setBubbleDay(int bubbleDay) {
        this.bubbleDay = bubbleDay;
    }

    public void setDailyGiftBcoins(List<Integer> dailyGiftBcoins) {
        this.dailyGiftBcoins = dailyGiftBcoins;
    }

    public void setEffectDay(int effectDay) {
        this.effectDay = effectDay;
    }

    public void setMedalDay(int medalDay) {
        this.medalDay = medalDay;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
