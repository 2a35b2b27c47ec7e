/*
 * Response to pre-creating an order, carrying order ids, the payment token, amount, merchant data
 * and session keys.
 */
package com.galviza.gcd.sdk.http.resp;

public class PreCreateOrderResp extends CommonResult {
    public DataBean data;


    public static class DataBean {
        public String orderNo;
        public String orderId;

        public String payToken;

        /**
         * Kept as a String, so checks must compare text such as "1" rather than numbers.
         */
        public String status; //0初始值 1成功， 2 失败
        public long orderAmount;
        public String goodsName;
        public String merchantName;
        public String merchantNo;

        public String sdkSessionId;
        public String sdkSignKey;
        public String accessToken;
        /**
         * 预支付的商品记录信息
         */
        public String prepayCode;

    }

    /**
     * Only the exact string "1" counts; null data, null status or any other value gives false.
     */
    public boolean isCreateOrderOK() {
        return data != null && "1".equals(data.status);
    }


}
