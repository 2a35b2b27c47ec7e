package com.galviza.gcd.sdk.http.req;

/**
 * Asks the payment configuration of an order by its pay token.
 */
public class QueryConfigReq {
    public String payToken;

    public QueryConfigReq(String payToken) {
        this.payToken = payToken;
    }
}
