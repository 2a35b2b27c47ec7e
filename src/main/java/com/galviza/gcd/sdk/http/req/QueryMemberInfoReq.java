/*
 * BaseReq subclass with bizInfo and a Bean holding only a member id.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryMemberInfoReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String memberId;
    }
}
