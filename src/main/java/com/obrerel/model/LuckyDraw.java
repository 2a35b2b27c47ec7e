package com.obrerel.model;

import java.io.Serializable;

/**
 * One sector of the lucky-draw wheel: the coins it gives and its chance (rate, out of the sum of all rates).
 */
public class LuckyDraw implements Serializable {

    private int coin;
    private int rate;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
