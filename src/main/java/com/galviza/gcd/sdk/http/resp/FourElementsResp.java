/*
 * Four-element check reply adding nothing to CommonResult's code and message.
 */
package com.galviza.gcd.sdk.http.resp;

public class FourElementsResp extends CommonResult {
}
