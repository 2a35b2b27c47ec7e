package com.galviza.gcd.sdk.config;

/**
 * @Description PP账号登录请求
 */
public class JalreVoReq {
    /**
     * Plain holder with no checks. Any field may be left unset or null.
     */
    public String country;
    public String userId; // 业务方传
    public String phone; // 对应接口字段：_MOBILE_NO
    public String strategy; // 下单策略 业务方传
    public boolean isSupportLock;//是否支持锁屏
}
