/*
 * Response wrapper carrying a UserInfo payload on top of CommonResult's fields.
 */
package com.galviza.gcd.sdk.http.resp;

public class QueryUserInfoRsp extends CommonResult {
    public UserInfo data;
}
