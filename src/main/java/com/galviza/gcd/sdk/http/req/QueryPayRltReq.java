/*
 * Request to query a payment result: a bizInfo string on top of BaseReq, plus a nested Bean with
 * order, channel, token and pay identifiers.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryPayRltReq extends BaseReq {

    public static class Bean {
        public String memberId;

        /**
         * 业务订单号
         */
        public String orderNo;

        /**
         * 支付渠道交易流水号
         */
        public String channelTransactionId;

        /**
         * Boxed Boolean, so it stays null when unset, unlike the primitive endFlag in the other
         * result queries.
         */
        public Boolean endFlag;

        /**
         * 交易类型
         */
        public String transType;

        /**
         * 订单类型
         */
        public String orderType;

        public String subPayId;

        public String token;

        /**
         * 支付ID
         */
        public String payId;
    }

    public String bizInfo;
}
