package com.obrerel.model.net;

import com.obrerel.biz.sub.SubDetailInfo;

import java.io.Serializable;

/**
 * The reply to a subscription purchase that SubscribeTask posts on
 * "subscribe.broadcast.action.finish": an error code and description, or the new subscription
 * details, with the revenue and currency of the purchase.
 */
public class SubBean implements Serializable {
    private String code;
    private String desc;
    private double revenue;
    private String currency;
    private SubDetailInfo subDetailInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getRevenue() {
        return revenue;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public SubDetailInfo getSubDetailInfo() {
        return subDetailInfo;
    }
}
