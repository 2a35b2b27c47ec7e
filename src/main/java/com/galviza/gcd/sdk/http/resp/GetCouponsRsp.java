package com.galviza.gcd.sdk.http.resp;

import java.util.List;

/**
 * The user's coupons for an order.
 */
public class GetCouponsRsp extends CommonResult {
    public DataBean data;

    public static class DataBean {
        public List<CouponItem> list;
    }
}
