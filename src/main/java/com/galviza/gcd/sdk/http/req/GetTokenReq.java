/*
 * BaseReq subclass with bizInfo and a nested Bean of member id, user id and phone.
 */
package com.galviza.gcd.sdk.http.req;

public class GetTokenReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
        public String memberId;
        public String userId;
        //手机号
        public String phone;
    }
}
