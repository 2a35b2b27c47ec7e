/*
 * Holds two account balances as separate long values, one per currency named in the field
 * comments. Plain getters and setters are the only code, and nothing converts between the two
 * balances.
 */
package com.obrerel.ui.live.model.bean;

/**
 *  账户余额
 */
public class LiveBalanceBean {
    /**
     * bc余额
     */
    private long bcoinBalance;

    /**
     * bs余额
     */
    private long bstarBalance;

    public long getBcoinBalance() {
        return bcoinBalance;
    }

    public long getBstarBalance() {
        return bstarBalance;
    }

    public void setBcoinBalance(long bcoinBalance) {
        this.bcoinBalance = bcoinBalance;
    }

    public void setBstarBalance(long bstarBalance) {
        this.bstarBalance = bstarBalance;
    }
}
