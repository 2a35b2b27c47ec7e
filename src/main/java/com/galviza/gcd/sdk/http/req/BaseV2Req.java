/*
 * Request type with no fields; queryUserInfo takes it as its parameter.
 */
package com.galviza.gcd.sdk.http.req;

public class BaseV2Req {
}
