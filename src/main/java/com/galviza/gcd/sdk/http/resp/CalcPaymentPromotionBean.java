package com.galviza.gcd.sdk.http.resp;

import java.util.List;

/**
 * Promotions of a calculated payment; promotionType is DISCOUNT or COUPON.
 */
public class CalcPaymentPromotionBean {
    public String promotionTips;
    public List<PromotionItem> promotionItemList;

    public static class PromotionItem {
        public String promotionType;
        public Boolean isUsed;
        public Boolean isShow;
        public Long promotionAmount;
        public Integer availableCoupon;
    }
}
