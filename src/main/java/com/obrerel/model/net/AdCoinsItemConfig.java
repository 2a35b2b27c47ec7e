/*
 * Serializable entry pairing a coin amount with an int range from start to end.
 */
package com.obrerel.model.net;

import java.io.Serializable;

public class AdCoinsItemConfig implements Serializable {
    private int start;
    /**
     * Defaults to Integer.MAX_VALUE, so an entry whose end is never set has no upper bound, while
     * start defaults to 0.
     */
    private int end = Integer.MAX_VALUE;
    private long coins;

    public long getCoins() {
        return coins;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
