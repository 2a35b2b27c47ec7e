/*
 * Contract-status query: a bizInfo string on BaseReq plus a Bean holding only the merchant number.
 */
package com.galviza.gcd.sdk.http.req;

public class QuerySignContractReq extends BaseReq {

    public static class Bean {

        /**
         * 商户号
         */
        public String memberId;

    }

    public String bizInfo;

}
