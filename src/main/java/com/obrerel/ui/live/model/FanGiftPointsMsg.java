package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * How many loyalty points the fan-club exclusive gift gives.
 */
public class FanGiftPointsMsg implements Serializable {
    private int loyaltyPoint;

    public int getLoyaltyPoint() {
        return loyaltyPoint;
    }
}
