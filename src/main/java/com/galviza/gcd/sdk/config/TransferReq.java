package com.galviza.gcd.sdk.config;

/**
 * Transfer request that the merchant app passes to CashierDesk.transfer.
 */
public class TransferReq {
    public String country;
    public String merchantOrderNo;
    public String notifyUrl;
}
