/*
 * Contract-signing request: a bizInfo string plus a Bean with the merchant number and a status
 * that starts at 1.
 */
package com.galviza.gcd.sdk.http.req;

public class SignContractReq extends BaseReq {

    public static class Bean {

        /**
         * 商户号
         */
        public String memberId;
        /**
         * 状态
         */
        public int status = 1;

    }

    public String bizInfo;


}
