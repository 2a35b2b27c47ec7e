/*
 * Request with no fields, sent as the body of queryPolymerCashierPageConfigCmd.
 */
package com.galviza.gcd.sdk.http.req;

public class CashierReq {

}
