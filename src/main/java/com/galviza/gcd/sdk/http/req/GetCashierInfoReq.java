/*
 * Body for getCashierInfo, tagged @BlackBox. Extending BaseReq adds nonce, request time and
 * version. orderAmount is a primitive long that defaults to 0, while its Boolean flags default to
 * null.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class GetCashierInfoReq extends BaseReq {
    //交易订单号
    public String orderNo;
    //请求令牌
    public String payToken;
    //交易类型
    public String transType;
    //订单金额
    public long orderAmount;
    public String calculationExtInfo;
    //收款账户类型
    public String payeeAccountType;
    //付款账户类型
    public Integer payerAccountType;
    //是否使用优惠券
    public Boolean isUseCoupon;
    //订单id
    public String orderId;
    //是否使用积分
    public Boolean isRedeemPoint;
}
