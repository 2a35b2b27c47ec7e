/*
 * Adds claim state to a FirstRechargeProduct: a claimed flag, the list of gift values already
 * claimed, and its own rule link.
 */
package com.obrerel.ui.live.model.bean;

import java.util.List;

public class FirstRechargeProductReward extends FirstRechargeProduct {

    private boolean claimed;
    private List<Integer> claimedGiftBcoins;
    /**
     * This field is separate from FirstRechargeBean's ruleLink, so setting one leaves the other
     * unchanged.
     */
    private String ruleLink;

    public List<Integer> getClaimedGiftBcoins() {
        return claimedGiftBcoins;
    }

    public String getRuleLink() {
        return ruleLink;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public void setClaimedGiftBcoins(List<Integer> claimedGiftBcoins) {
        this.claimedGiftBcoins = claimedGiftBcoins;
    }

    public void setRuleLink(String ruleLink) {
        this.ruleLink = ruleLink;
    }
}
