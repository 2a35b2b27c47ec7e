/*
 * Body for previewPayInfo, tagged @BlackBox. currency defaults to NGN, countryCode to NG and
 * isRedeemPoint to false; the other Boolean flags start as null.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class PreviewPayInfoV2Req {
    public String currency = "NGN";
    /** 外部订单号 */
    public String orderNo;
    /** 订单ID */
    public String orderId;
    /** 用户id */
    public String memberId;
    public String transType;
    public String orderType;
    public String merchantId;
    /**
     * The amount and id fields are Long, so any left unset stay null rather than 0.
     */
    public Long orderAmount;
    public Long couponAmount;
    public Long couponId;
    /** 订单请求令牌 */
    public String payToken;
    public String payerAccountType;
    /** 付款账户id */
    public String payerAccountId;
    /** 是否使用优惠 */
    public Boolean useDiscount;
    public String countryCode = "NG";
    public Boolean isUseCoupon;
    public Boolean isRedeemPoint = false;

}
