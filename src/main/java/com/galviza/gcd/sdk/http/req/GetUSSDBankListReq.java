/*
 * BaseReq subclass with bizInfo; its nested Bean declares no fields.
 */
package com.galviza.gcd.sdk.http.req;

public class GetUSSDBankListReq extends BaseReq {
    public String bizInfo;

    public static class Bean {
    }
}
