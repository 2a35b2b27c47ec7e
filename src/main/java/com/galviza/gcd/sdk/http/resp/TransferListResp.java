/*
 * Holds the payload of a transfer-list response. data holds one DataListBean per record, each with
 * flat order, party, amount and time fields plus a nested OrderStatusInfoBean of status tips. The
 * classes have only public fields and no logic, so any field that is never assigned keeps Java's
 * default of 0, false or null.
 */
package com.galviza.gcd.sdk.http.resp;

import java.util.List;

public class TransferListResp extends CommonResult {
    /**
     * Null when never assigned; otherwise one DataListBean per record.
     */
    public List<DataListBean> data;

    /**
     * Flat record for one entry. amount, payFee and recipientFee are long, while platformFee and
     * platformVat are String, so those two need parsing before arithmetic with the others.
     */
    public static class DataListBean {
        public long deductPoint;
        public String recipientJalrevoTag;
        public String orderNo;
        /**
         * Time fields such as orderSuccessTime, payTime, createTime and updateTime are long and
         * read 0 when unset, so a 0 cannot be told apart from a missing value.
         */
        public long orderSuccessTime;
        public long expectTime;
        public String senderNickname;
        public long amount;
        public String pendingMessage;
        public String senderJalrevoTag;
        public long expireTime;
        /**
         * Despite the name, this holds one FeeDetailListDtoBean object, not a collection.
         */
        public FeeDetailListDtoBean feeDetailList;
        public String shopName;
        public String orderId;
        public long updateTime;
        public String senderAccountNo;
        /**
         * This is an int, whereas OrderStatusTipsBean.orderStatus is a String, so comparing the
         * two needs a conversion on one side.
         */
        public int orderStatus;
        public long payTime;
        public String channelTransactionId;
        public String orderStatusDesc;
        public String platformFee;
        public String transScene;
        public String recipientNickname;
        public String successfulTips;
        public long recipientFee;
        public int receiveType;
        public String operatorId;
        public String senderRemark;
        public long payFee;
        public String payChannel;
        public String transType;
        public long recipientDeductPoint;
        public int earlyRefundGuarantee;
        public String shopId;
        public String partnerPhone;
        public String partnerName;
        public String partnerAccountNo;
        public String sendAccountId;
        public long returnBonus;
        public String payId;
        public String recipientMemberId;
        public String payeeQRAccountNo;
        public long redeemPoint;
        public long payAmount;
        public String recipientAccountId;
        public int sendAccountType;
        public long deductAmount;
        public String payerQRAccountNo;
        public String payTypeDesc;
        public int refundFlag;
        public String dataVersion;
        public String sendMemberId;
        public String senderPhone;
        public long recipientAddPoint;
        public String recipientFirstName;
        public String errorCode;
        public String recipientRemark;
        public int businessType;
        public String recipientAccountChannel;
        public long recipientAmount;
        public long discountAmount;
        public String senderAccountChannel;
        public String platformVat;
        public OrderStatusInfoBean orderStatusInfo;
        /**
         * Reads false when unset, the same as an explicit false.
         */
        public boolean paySuccess;
        public String errorMessage;
        public long taxFee;
        public String senderFullName;
        public int payType;
        public String paymentTypeDesc;
        public String originalOrderId;
        public long returnAmount;
        public String recipientBankCode;
        public String senderBankCode;
        public String senderBankName;
        public String recipientBankName;
        public String recipientBankAccount;
        public String couponType;
        public long createTime;
        public long recipientTaxFee;
        public String originalMemberId;
        public String recipientLastName;
        public String senderBankCard;
        public String recipientPhone;
        public String receiveTypeDesc;
        public String senderBankUrl;
        public String recipientBankUrl;
        public String pendingCouponRemark;
        public String senderHeadImage;
        public String recipientHeadImage;
        public String recipientFullName;
        public String staffName;
    }

    /**
     * Groups a link with two tip lists that share the element type OrderStatusTipsBean; both lists
     * are null when unset.
     */
    public static class OrderStatusInfoBean {
        public String faqLink;
        public List<OrderStatusTipsBean> tips;
        public List<OrderStatusTipsBean> fullTips;

        public static class OrderStatusTipsBean {
            public String node;
            public String orderStatus;
            public long timestamp;
            public String tips;
            public String shortTips;
            /**
             * False when unset.
             */
            public boolean selected;
        }
    }
}
