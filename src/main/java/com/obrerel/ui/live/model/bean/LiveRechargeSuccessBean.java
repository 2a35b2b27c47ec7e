/*
 * Holds a balance and a recharge amount as ints, plus a pending-order flag. Unlike its sibling
 * beans it does not implement Serializable, so it cannot be passed as a Serializable extra.
 */
package com.obrerel.ui.live.model.bean;

public class LiveRechargeSuccessBean {

    private int bcionBalance;
    private boolean isPendingOrder;
    private int rechargeAmount;

    public int getBcionBalance() {
        return bcionBalance;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public boolean isPendingOrder() {
        return isPendingOrder;
    }

    public void setBcionBalance(int bcionBalance) {
        this.bcionBalance = bcionBalance;
    }

    /**
     * This setter drops the is prefix so that it pairs with isPendingOrder(), following the bean
     * naming for booleans.
     */
    public void setPendingOrder(boolean pendingOrder) {
        isPendingOrder = pendingOrder;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
