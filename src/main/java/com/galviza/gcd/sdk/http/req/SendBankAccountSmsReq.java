/*
 * Bank-account SMS request: a bizInfo string and a Bean holding only a reference.
 */
package com.galviza.gcd.sdk.http.req;

public class SendBankAccountSmsReq {
    public String bizInfo;


    public static class Bean {
        public String reference;
    }
}
