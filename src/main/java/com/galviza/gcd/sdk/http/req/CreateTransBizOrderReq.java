/*
 * Transfer-order request that extends BaseReq to gain nonce, timestamp and version. It pairs a
 * bizInfo string with a nested Bean of payee, amount, purpose and notification fields.
 */
package com.galviza.gcd.sdk.http.req;

public class CreateTransBizOrderReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String payeeMemberId;
        public Long amount;
        public String accountNo;
        public String payeeBankCode;
        public String transType;
        public Integer transferPurpose;
        public Integer businessType;
        public String blackBox;
        public String transferNotes;
        public String notifyUrl;
        public String merchantOrderNo;
        public String orderSourceType;
    }
}
