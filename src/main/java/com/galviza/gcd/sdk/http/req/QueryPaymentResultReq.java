/*
 * Payment-result query that does not extend BaseReq; it keeps a bizInfo string and a Bean keyed by
 * openId, where endFlag defaults to false.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryPaymentResultReq {

    public static class Bean {
        public String openId;

        /**
         * 业务订单号
         */
        public String orderNo;

        /**
         * 支付渠道交易流水号
         */
        public String channelTransactionId;

        public boolean endFlag;

        /**
         * 用户登陆token
         */
        public String token;
    }

    public String bizInfo;

}
