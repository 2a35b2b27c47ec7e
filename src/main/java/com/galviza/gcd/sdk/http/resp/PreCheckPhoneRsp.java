/*
 * Phone pre-check response reporting membership, OTP need, PIN presence, account tier and
 * blacklist state.
 */
package com.galviza.gcd.sdk.http.resp;

public class PreCheckPhoneRsp extends CommonResult {
    public DataBean data;

    public static class DataBean {
        public int memberStatus;
        public boolean memberUser;
        public boolean needOtp;
        public int mobileMoneyAccountTier;
        public boolean hasPin;
        public boolean blacklist;
    }
}
