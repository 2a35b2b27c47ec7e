/*
 * Holds a bizInfo string and a nested Bean of calculation options. In the Bean, pointSwitch starts
 * as false and the other Boolean fields start as null.
 */
package com.galviza.gcd.sdk.http.req;

public class CalculateReq {
    public String bizInfo;

    public static class Bean {
        public String strategy;
        public Boolean isUseCoupon;
        public Boolean pointSwitch = false;
        public Integer payerAccType;
        public String openId;
        public String userCardId;
        public String orderId;
        public Integer applicationSource;
        public String orderNo;
        public String busiTransType;
    }
}
