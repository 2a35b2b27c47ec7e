/*
 * Flat V2 payment-result query keyed by order number and payToken; endFlag defaults to false.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryPaymentResultV2Req {


    /**
     * 业务订单号
     */
    public String orderNo;

    public boolean endFlag;

    public String payToken;
}
