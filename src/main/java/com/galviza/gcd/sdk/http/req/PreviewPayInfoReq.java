/*
 * BaseReq subclass that pairs bizInfo with a nested Bean of order, payer, payee, coupon, point,
 * bonus and trial fields for a payment preview.
 */
package com.galviza.gcd.sdk.http.req;

import java.util.List;

public class PreviewPayInfoReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String institutionId;
        public String businessPhone;
        /**
         * orderNo
         */
        public String orderNo;
        public String orderId;
        /**
         * 订单类型
         */
        public String orderType;
        /**
         * receiver member id
         */
        public String payeeMemberId;
        public String currency;
        /**
         * transaction type
         */
        public String transType;
        public Integer serviceType;
        /**
         * sender member id
         */
        public String memberId;
        public String appSource;
        public String payerAccountType;
        public String payeeAccountType;
        public String biller;
        /**
         * 产品id
         */
        public Long productId;
        public String originalMemberId;
        /**
         * 发起人
         */
        public String payerMemberId;
        public Long couponAmount;
        public Long couponId;
        public Boolean useReturnPoint;
        public Boolean useDiscount;
        public String ltem;
        public String merchantNo;
        public Boolean returnPointFlag;
        public String countryCode;
        /**
         * taglibs stays null until a list is assigned.
         */
        public List<String> taglibs;
        public Long cid;
        public Long coins;
        public String version;
        public String createReceiptUrl;

        public String serviceTypeNew;
        public String trialFactor1;
        public String trialFactor2;
        public Long orderAmount;
        /**
         * These four flags are primitive booleans that default to false. isUseCoupon and
         * isRedeemPoint below are Boolean, so they can also be null when unset.
         */
        public boolean optimalcalculation;
        public boolean usePointsBack;
        public boolean useBonus;
        public boolean bonusEnable;
        public Boolean isUseCoupon;
        public Boolean isRedeemPoint;
        public String calculationExtInfo;
    }
}
