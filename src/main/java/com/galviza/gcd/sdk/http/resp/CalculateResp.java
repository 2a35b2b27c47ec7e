/*
 * Fee calculation result: payable amount, applied coupon and its discount, and order id.
 */
package com.galviza.gcd.sdk.http.resp;

import android.text.TextUtils;

public class CalculateResp extends CommonResult {
    public DataBean data;

    public static class DataBean {
        /**
         * 支付金额
         */
        public long payAmount;
        /**
         * 已使用优惠券id值
         */
        public String couponId;
        /**
         * 优惠券金额
         */
        public long discountAmount;
        /**
         * 订单号
         */
        public String orderId;

        /**
         * True only when couponId is neither null nor empty, so an empty string counts as no
         * coupon.
         */
        public boolean isHasCoupon() {
            return !TextUtils.isEmpty(couponId);
        }
    }

}
