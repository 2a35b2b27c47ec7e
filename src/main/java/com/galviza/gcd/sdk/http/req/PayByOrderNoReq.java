/*
 * Pay-by-order request that extends BaseReq to gain nonce, timestamp and version. It pairs a
 * bizInfo string with a nested Bean of currency, payer wallet, bank and card details, amounts,
 * coupon, discount and PIN data.
 */
package com.galviza.gcd.sdk.http.req;

public class PayByOrderNoReq extends BaseReq {
    public String bizInfo;

    public static class Bean {

        public String currency;
        public String orderNo;
        public String walletChannel;
        public String walletPhone;// Phone number associated with accounts receivable
        public Integer reUseable;// Whether to remember the card
        public String payerBankName;
        public String payerBankCode;
        public String payerBankAccountNo;
        public String cacheKey;
        public String deviceFinger;
        public String payerAccountId;
        public String payerMessage;
        public String payerCardNo;
        public String payerCardType;
        public String payerCardExpiryYear;
        public String payerCardExpiryMon;
        public String payerCardCvv;
        public String blackBox;
        /**
         * The amount and discount fields are Long, so any field left unset stays null rather than
         * 0.
         */
        public Long amount;
        public Long couponId;
        public String transType;
        public Long discountAmount;
        public Long productId;
        public String discountType;
        public Long businessDiscountAmount;
        public Long grantAwardValue;
        public String orderType;
        public Integer installmentId;
        public Integer payType;
        public String cashierMessageDTO;
        public String institutionId;
        /**
         * updateOrder is a primitive boolean, so it reads as false unless set, unlike the nullable
         * Integer fields such as reUseable and payType.
         */
        public boolean updateOrder;
        public String payPinOrTouch;
        public String payPinOrTouchFlag;
        public String originalMemberId;
        public String otpReference;
    }


}
