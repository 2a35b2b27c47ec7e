/*
 * Response wrapper carrying a PayRespDataBean payload, the type QueryPayRltResp also carries.
 */
package com.galviza.gcd.sdk.http.resp;

public class ReqCheckPayResp extends CommonResult {
    public PayRespDataBean data;
}
