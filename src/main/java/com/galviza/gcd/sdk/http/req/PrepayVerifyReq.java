/*
 * Request holding only a prepay code string.
 */
package com.galviza.gcd.sdk.http.req;

public class PrepayVerifyReq {

    public String prepayCode;
}
