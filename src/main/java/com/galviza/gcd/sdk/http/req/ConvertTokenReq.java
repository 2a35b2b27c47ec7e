package com.galviza.gcd.sdk.http.req;

/**
 * Exchanges the merchant's access token for an SDK token.
 */
public class ConvertTokenReq {
    public String accessToken;
}
