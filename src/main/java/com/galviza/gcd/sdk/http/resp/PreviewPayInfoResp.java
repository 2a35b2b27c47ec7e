/*
 * Preview response whose payload reuses the cashier CalculationDtoBean breakdown.
 */
package com.galviza.gcd.sdk.http.resp;

public class PreviewPayInfoResp extends CommonResult {
    public GetCashierInfoResp.CalculationDtoBean data;
}
