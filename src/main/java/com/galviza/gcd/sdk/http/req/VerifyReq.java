/*
 * Verification request holding only a bizInfo string, without BaseReq.
 */
package com.galviza.gcd.sdk.http.req;

public class VerifyReq {
    public String bizInfo;
}
