/*
 * BaseReq subclass with bizInfo and a Bean of user id and phone.
 */
package com.galviza.gcd.sdk.http.req;

public class QueryBindReq extends BaseReq {

    public String bizInfo;

    public static class Bean {
        public String userId;

        public String phone;
    }

}
