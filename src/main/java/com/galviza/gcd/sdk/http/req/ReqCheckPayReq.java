/*
 * Payment-check request that adds only a bizInfo string to BaseReq.
 */
package com.galviza.gcd.sdk.http.req;

public class ReqCheckPayReq extends BaseReq {
    public String bizInfo;
}
