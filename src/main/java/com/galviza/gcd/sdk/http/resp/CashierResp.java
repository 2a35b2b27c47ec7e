/*
 * Cashier reply listing payment methods, each with a logo address, name and paymentType; data is
 * null if never filled.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public class CashierResp extends CommonResult {

    public List<CashierRespItem> data;

    public static class CashierRespItem {
        /**
         * 支付方式logo地址信息
         */
        public String logoUrl;
        /**
         * 支付方式名称
         */
        public String paymentMethodName;

        public String paymentType;

    }

}
