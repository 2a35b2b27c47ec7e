/*
 * Fee breakdown: a totalAmount plus a list of per-tariff details, each with fee, VAT and optional
 * transfer service-fee data.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public class FeeDetailListDtoBean {
    public long totalAmount;
    public List<FeeDetail> detail;

    /**
     * Each detail names a tariff and its subtype by id and name; transferServiceFee is null when
     * the reply omits it.
     */
    public static class FeeDetail {
        public long tariffId;
        public String tariffName;
        public long fee;
        public String tariffType;
        public String subTypeId;
        public String subTypeName;
        public long vat;
        public TransferServiceFeeBean transferServiceFee;

        public static class TransferServiceFeeBean {
            /**
             * 转账总额
             */
            public long transferAmount;
            /**
             * 转账服务费
             */
            public long transferServiceFee;
            /**
             * 最小转账服务费
             */
            public long transferMinServiceFee;
            /**
             * 转账比例
             */
            public double transferRatio;

            /**
             * An int day count and a date kept as a plain string, so its format is whatever the
             * reply supplies.
             */
            public int transferBorrowDays;

            public String nextBillDate;

        }
    }
}
