/*
 * Like SendOTPResp, adds no fields; only CommonResult's inherited members apply.
 */
package com.galviza.gcd.sdk.http.resp;

public class SendSmsResp extends CommonResult {
}
