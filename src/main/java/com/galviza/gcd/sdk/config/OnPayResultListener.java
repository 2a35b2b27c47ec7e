/*
 * Callback through which ConfigCenter delivers the final payment Result, at most once per
 * registration.
 */
package com.galviza.gcd.sdk.config;

public interface OnPayResultListener {
    /**
     * 业务方通过接收Result对象，判断支付结果。
     */
    void payResult(Result result);
}
