/*
 * Pairs a revenue amount with a currency string. The constructor sets both, and the setters can
 * change them later.
 */
package com.obrerel.ui.live.model.bean;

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

    /**
     * Takes a float while the field and the constructor use double, so a value passed here carries
     * only float precision.
     */
    public void setRevenue(float revenue) {
        this.revenue = revenue;
    }
}
