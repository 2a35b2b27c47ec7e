/*
 * BaseReq subclass with bizInfo and a Bean whose single field is userId.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryOKCardInfoByMemberIdReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String userId;

    }
}
