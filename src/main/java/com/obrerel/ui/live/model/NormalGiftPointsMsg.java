/*
 * Carries a loyaltyPoint count and a pointsPerBcoin rate for a normal gift message. Both ints
 * default to 0 when unset.
 */
package com.obrerel.ui.live.model;

public class NormalGiftPointsMsg {
    private int loyaltyPoint;
    private int pointsPerBcoin;

    public int getLoyaltyPoint() {
        return loyaltyPoint;
    }

    public int getPointsPerBcoin() {
        return pointsPerBcoin;
    }

    public void setLoyaltyPoint(int loyaltyPoint) {
        this.loyaltyPoint = loyaltyPoint;
    }

    public void setPointsPerBcoin(int pointsPerBcoin) {
        this.pointsPerBcoin = pointsPerBcoin;
    }
}
