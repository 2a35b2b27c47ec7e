/*
 * PIN status reply: whether a PIN is set, plus an int account tier.
 */
package com.galviza.gcd.sdk.http.resp;

public class CheckSetPinResp extends CommonResult {

    public DataBean data;

    public static class DataBean {
        public boolean pinSetting;
        // 钱包账户等级
        public int getMobileMoneyAccountTier;
    }
}
