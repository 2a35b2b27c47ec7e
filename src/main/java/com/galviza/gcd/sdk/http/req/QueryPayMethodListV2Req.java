/*
 * Request for the V2 payment-method list, marked NoSign; it carries one bizInfo string on top of
 * BaseReq and a nested Bean listing merchant, scene, strategy, trade type, amount and phoneLock.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.NoSign;

@NoSign
public class QueryPayMethodListV2Req extends BaseReq {
    public static class Bean {
        /**
         * 商户号
         */
        public String memberId;
        /**
         * 订单发起场景(App资源位Id)
         */
        public String appResource;

        public String strategy;
        /**
         * 交易类型
         */
        public String transType;
        /**
         * 订单金额
         */
        public long orderAmount;

        public boolean phoneLock;

    }

    public String bizInfo;

}
