/*
 * Bank card check reply adding nothing to CommonResult's code and message.
 */
package com.galviza.gcd.sdk.http.resp;

public class CheckBankCardInfoResp extends CommonResult {
}
