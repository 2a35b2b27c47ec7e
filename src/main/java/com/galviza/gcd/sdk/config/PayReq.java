package com.galviza.gcd.sdk.config;

/**
 * Payment request that the merchant app passes to CashierDesk.pay.
 */
public class PayReq {
    public String country;
    public String productName;
    public String merchantName;
    public String sdkSignKey;
    public long orderAmount;
    public String merchantOrderNo;
    public String sdkSessionId;
    public String payToken;
    public String accessToken;
    /** The payer's phone number, which the cashier signs in with. */
    public String phone;
}
