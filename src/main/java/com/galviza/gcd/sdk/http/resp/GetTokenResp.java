/*
 * Response whose payload is a single string token held in data.
 */
package com.galviza.gcd.sdk.http.resp;

public class GetTokenResp extends CommonResult {


  public String data;


}
