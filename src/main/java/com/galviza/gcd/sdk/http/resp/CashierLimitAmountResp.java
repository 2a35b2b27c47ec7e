/*
 * Cashier amount limits, both stored as boxed Longs that start at 0.
 */
package com.galviza.gcd.sdk.http.resp;

public final class CashierLimitAmountResp {
    /**
     * 最大支持金额
     */
    private Long maxAmount = 0L;
    /**
     * 最小支持金额
     */
    private Long minAmount = 0L;

    public final Long getMaxAmount() {
        return maxAmount;
    }

    public final Long getMinAmount() {
        return minAmount;
    }

    /**
     * Accepts null, after which the getter returns null and unboxing it throws.
     */
    public final void setMaxAmount(Long maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setMinAmount(Long minAmount) {
        this.minAmount = minAmount;
    }
}
