/*
 * Holds one first-recharge offer: gift ids, a link, a rule link and a list of FirstRechargeProduct
 * entries, all set and read through plain setters and getters.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.List;

public class FirstRechargeBean implements Serializable {

    private List<String> giftIds;
    private String link;
    private String ruleLink;
    /**
     * FirstRechargeProduct is Serializable too, so the whole bean can go through Java
     * serialization as long as the list implementations are serializable.
     */
    private List<FirstRechargeProduct> rechargeProducts;

    public List<String> getGiftIds() {
        return giftIds;
    }

    public String getLink() {
        return link;
    }

    public List<FirstRechargeProduct> getRechargeProducts() {
        return rechargeProducts;
    }

    public void setGiftIds(List<String> giftIds) {
        this.giftIds = giftIds;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRuleLink() {
        return ruleLink;
    }

    public void setRechargeProducts(List<FirstRechargeProduct> rechargeProducts) {
        this.rechargeProducts = rechargeProducts;
    }

    public void setRuleLink(String ruleLink) {
        this.ruleLink = ruleLink;
    }
}
