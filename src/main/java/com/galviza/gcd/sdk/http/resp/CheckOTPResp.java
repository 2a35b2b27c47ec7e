/*
 * OTP check reply giving an smsToken and its effectiveSeconds.
 */
package com.galviza.gcd.sdk.http.resp;

public class CheckOTPResp extends CommonResult {

    public DataBean data;

    public static class DataBean {
        public String smsToken;
        public int effectiveSeconds;
    }
}
