/*
 * Body for payByOrderNo, tagged @BlackBox. currency starts as NGN and transType as "24", while
 * amount and payType are primitives that default to 0 unless assigned.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class PayByOrderReq {
    //amount
    public long amount;
    //pay token
    public String payToken;
    public String orderNo;
    /**
     * Collection channel
     * */
    public int payType;
    //in general "NGN"
    public String currency = "NGN";

    /**
     * couponId is a Long, so it stays null unless a caller sets it.
     */
    public Long couponId;
    public String transType = "24";
    public String orderType;
    public String payerBankAccountNo;
    public String payerBankCode;
    public String payerBankName;
    public String cacheKey;
    public String payerAccountId;

    //credit card
    public String payerCardNo;
    public String payerCardType;
    public String payerCardExpiryYear;
    public String payerCardExpiryMon;
    public String payerCardCvv;
    public String payerCardPin;

}
