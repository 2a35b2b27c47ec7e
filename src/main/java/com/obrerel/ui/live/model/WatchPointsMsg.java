/*
 * Holds a loyalty point total and a count of watched minutes as plain mutable ints, both zero
 * until set.
 */
package com.obrerel.ui.live.model;

public class WatchPointsMsg {
    private int loyaltyPoint;
    private int watchMinutes;

    public int getLoyaltyPoint() {
        return loyaltyPoint;
    }

    public int getWatchMinutes() {
        return watchMinutes;
    }

    public void setLoyaltyPoint(int loyaltyPoint) {
        this.loyaltyPoint = loyaltyPoint;
    }

    public void setWatchMinutes(int watchMinutes) {
        this.watchMinutes = watchMinutes;
    }
}
