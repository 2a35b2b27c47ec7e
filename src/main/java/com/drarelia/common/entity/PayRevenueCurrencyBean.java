/*
 * Holds a revenue amount and its currency string. The constructor sets both at once, and the
 * getters and setters read or replace each one afterwards.
 */
package com.drarelia.common.entity;

public class PayRevenueCurrencyBean {

    private double revenue;
    private String currency;

    public PayRevenueCurrencyBean(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public double getRevenue() {
        return revenue;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRevenue(float revenue) {
        this.revenue = revenue;
    }
}
