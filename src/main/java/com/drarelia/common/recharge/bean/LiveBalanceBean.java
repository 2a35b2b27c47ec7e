/*
 * Carries two account balances as long values, with no behaviour beyond get and set; both read 0
 * until set.
 */
package com.drarelia.common.recharge.bean;

public class LiveBalanceBean {
    private long bcoinBalance;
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
