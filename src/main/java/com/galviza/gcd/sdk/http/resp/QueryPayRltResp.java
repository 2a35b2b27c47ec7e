/*
 * Response wrapper that adds a PayRespDataBean payload to CommonResult's fields.
 */
package com.galviza.gcd.sdk.http.resp;

public class QueryPayRltResp extends CommonResult {
    public PayRespDataBean data;

}
