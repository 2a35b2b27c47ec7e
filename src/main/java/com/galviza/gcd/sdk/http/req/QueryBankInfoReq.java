/*
 * Holds bizInfo and a nested Bean carrying a single bank card number.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryBankInfoReq {
    public String bizInfo;

    public static class Bean {
        //银行卡号
        public String bankCardNo;
    }
}
