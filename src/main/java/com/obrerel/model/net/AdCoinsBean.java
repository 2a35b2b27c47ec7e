/*
 * Serializable holder pairing a coin count with the timestamp of its last update.
 */
package com.obrerel.model.net;

import java.io.Serializable;

public class AdCoinsBean implements Serializable {
    private long coins;
    private long updateTs;

    public long getCoins() {
        return coins;
    }

    public long getUpdateTs() {
        return updateTs;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setUpdateTs(long updateTs) {
        this.updateTs = updateTs;
    }
}
