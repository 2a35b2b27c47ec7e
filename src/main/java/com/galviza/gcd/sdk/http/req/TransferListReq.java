/*
 * Transfer-list query: a bizInfo string plus a Bean with source type, merchant and an optional
 * order status.
 */
package com.galviza.gcd.sdk.http.req;

public class TransferListReq extends BaseReq {

    public static class Bean {
        public String orderSourceType;//订单业务来源类型

        public String memberId;

        public Integer orderStatus;

    }

    public String bizInfo;

}
