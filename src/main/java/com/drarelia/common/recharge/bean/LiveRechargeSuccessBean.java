/*
 * Holds a recharge result: a balance, the amount recharged and a pending flag, with no logic.
 */
package com.drarelia.common.recharge.bean;

public class LiveRechargeSuccessBean {
    private int bcionBalance; //bcion余额
      private int rechargeAmount;//充值bcion数量
    /**
     * The field keeps its is prefix while its accessors drop it, so code that maps by field name
     * and code that maps by accessor name see different keys.
     */
    private boolean isPendingOrder; // 是否代发货订单，代表的是用户已经支付成功，而订单发放的bcion币还没有进入到帐户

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

    public void setPendingOrder(boolean pendingOrder) {
        isPendingOrder = pendingOrder;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }
}
