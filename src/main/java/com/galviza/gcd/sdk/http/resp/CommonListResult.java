/*
 * Generic reply adding a list of T as data to CommonResult.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public class CommonListResult<T> extends CommonResult {
    public List<T> data;
}
