/*
 * BaseReq subclass with bizInfo and a Bean holding only a userId.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryOKCFirstPayReq extends BaseReq {

    public String bizInfo;

    public static class Bean {
        public String userId;

    }
}
