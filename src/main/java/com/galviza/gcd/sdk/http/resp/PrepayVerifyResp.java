/*
 * Prepay verification response with order number, access token and order amount.
 */
package com.galviza.gcd.sdk.http.resp;

public class PrepayVerifyResp extends CommonResult {

    public DataBean data;
    public static class DataBean {
        public String orderNo;

        public String access_token;
        public long orderAmount;

    }
}
