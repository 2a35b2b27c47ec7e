/*
 * Holds bizInfo and a nested Bean with a card number, a bank code and checkType.
 */
package com.galviza.gcd.sdk.http.req;

public class CheckBankCardInfoReq {
    public String bizInfo;

    public static class Bean {
        public String bankCardNo;
        public String bankCode;
        //认证渠道
        public int checkType;
    }
}
