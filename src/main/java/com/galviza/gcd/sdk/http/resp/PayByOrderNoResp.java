/*
 * Response to paying by order number, sharing the PayRespDataBean payload with PayResp.
 */
package com.galviza.gcd.sdk.http.resp;

public class PayByOrderNoResp extends CommonResult {
  public PayRespDataBean data;

}
