package com.galviza.gcd.sdk.http.resp;

/**
 * Amounts calculated for the selected payment method; cacheKey names the calculation for the pay
 * request.
 */
public class CalcOfPaymentMethodResultBean {
    public String cacheKey;
    public Long totalAmount;
    public Long payAmount;
    public Long totalDiscountAmount;
    public CalcPaymentFeeInfoBean feeInfo;
    public CalcPaymentEarnInfoBean earnInfo;
    public CalcPaymentPromotionBean promotion;
}
