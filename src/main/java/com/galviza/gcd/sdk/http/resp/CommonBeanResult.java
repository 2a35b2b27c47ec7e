/*
 * Generic reply adding one data value of type T to CommonResult.
 */
package com.galviza.gcd.sdk.http.resp;

public class CommonBeanResult<T> extends CommonResult {
    public T data;
}
