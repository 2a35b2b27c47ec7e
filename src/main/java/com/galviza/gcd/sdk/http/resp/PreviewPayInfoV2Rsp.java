/*
 * Preview response whose payload holds order totals plus separate fee, earning and promotion
 * breakdowns.
 */
package com.galviza.gcd.sdk.http.resp;

/**
 * 全额计算的预览接口
 */

public class PreviewPayInfoV2Rsp extends CommonResult {

    public DataBean data;

    /**
     * A non-static inner class, so each instance belongs to an enclosing PreviewPayInfoV2Rsp
     * instance.
     */
    public class DataBean {
        public String cacheKey;
        public long totalAmount; //订单总额
        public long orderAmount; //订单原始金额
        public long totalDiscountAmount;//交易总折扣金额
        public long payAmount;//实际对外支付金额

        public CalcPaymentFeeInfoBean feeInfo;
        public CalcPaymentEarnInfoBean earnInfo;
        public CalcPaymentPromotionBean promotion;
    }
}
