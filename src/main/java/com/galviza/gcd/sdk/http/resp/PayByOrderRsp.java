/*
 * Response with no payload field of its own beyond what CommonResult declares.
 */
package com.galviza.gcd.sdk.http.resp;

public class PayByOrderRsp extends CommonResult {
}
