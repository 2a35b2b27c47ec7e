/*
 * BaseReq subclass whose bizInfo starts as the JSON object string "{}".
 */
package com.galviza.gcd.sdk.http.req;

public class GetDiscountInfoReq extends BaseReq {

    public String bizInfo = "{}";

}
