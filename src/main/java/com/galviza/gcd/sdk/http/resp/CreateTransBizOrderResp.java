/*
 * Reply after creating a transfer business order; data carries the order number, app and trade
 * identifiers, source and business types, amount, account and recipient details, merchant, remark
 * and two extension strings.
 */
package com.galviza.gcd.sdk.http.resp;

public class CreateTransBizOrderResp extends CommonResult {

    public DataBean data;

    public static class DataBean {
        /**
         * 商户订单号
         */
        public String orderNo;

        /**
         * appId
         */
        public String appId;
        /**
         * 交易类型；
         */
        public String transType;

        /**
         * 订单来源类型
         */
        public String orderSourceType;
        /**
         * 业务类型
         */
        public String businessType;
        /**
         * 交易金额
         */
        public long amount;

        /**
         * Account, recipient name and phone are plain strings with no format checks in this class.
         */
        public String accountNo;

        public String recipientFullName;
        public String recipientPhone;

        public String merchantId;
        public String remark;
        /**
         * 收银台扩展字段
         */
        public String cashierExtendFiled;
        /**
         * 计费扩展字段
         */
        public String calculationExtInfo;


    }

}
