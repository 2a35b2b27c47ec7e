/*
 * Describes one recharge product: store ids, a coin amount, bonus coins, price strings and a
 * selection flag.
 */
package com.drarelia.module_me.net.bean;

import java.io.Serializable;

public class RechargeItem implements Serializable {

    private String androidProductId;
    private int bcionNum;
    private String productId;

    /**
     * Kept apart from the main coin amount; nothing here adds the two together.
     */
    private int attachCoin;
    //金额值，美元
    private String usdPrice;
    //本地货币金额值
    private String localCurrencyPrice;
    //本地货币
    private String localCurrency;
    /**
     * Set only through setSelected; it starts false and is not tied to any other field.
     */
    private boolean isSelected;

    public String getAndroidProductId() {
        return androidProductId;
    }

    public int getAttachCoin() {
        return attachCoin;
    }

    /**
     * Accessor names do not match field names: getCoin and setCoin read and write bcionNum, and
     * getCoinValue and setCoinValue handle the USD price, so bean-style tools see properties named
     * coin and coinValue.
     */
    public int getCoin() {
        return bcionNum;
    }

    public String getCoinValue() {
        return usdPrice;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public String getLocalCurrencyPrice() {
        return localCurrencyPrice;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAndroidProductId(String androidProductId) {
        this.androidProductId = androidProductId;
    }

    public void setAttachCoin(int attachCoin) {
        this.attachCoin = attachCoin;
    }

    public void setCoin(int coin) {
        this.bcionNum = coin;
    }

    public void setCoinValue(String coinValue) {
        this.usdPrice = coinValue;
    }

    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    public void setLocalCurrencyPrice(String localCurrencyPrice) {
        this.localCurrencyPrice = localCurrencyPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
