/*
 * Response wrapper whose data payload is a bare int, 0 if never set.
 */
package com.galviza.gcd.sdk.http.resp;

public class QuerySignContractResp extends CommonResult {
    public int data;
}
