/*
 * Payment response whose data is the shared PayRespDataBean with its status helpers.
 */
package com.galviza.gcd.sdk.http.resp;

public class PayResp extends CommonResult {
    public PayRespDataBean data;
}
