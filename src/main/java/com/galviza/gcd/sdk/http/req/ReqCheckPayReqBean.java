/*
 * Field set for a payment check: order, merchant, the entered code and OTP reference, and the
 * trade, route and pay identifiers.
 */
package com.galviza.gcd.sdk.http.req;

public class ReqCheckPayReqBean {
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 商户号
     */
    public String memberId;
    /**
     * 短信验证码
     */
    public String verifyCode;
    /**
     * otp的reference
     */
    public String otpReference;

    /**
     * Boxed, so it stays null unless a caller sets it.
     */
    public Integer verifyMethod;

    public String transType;
    public String orderType;
    public String payRouteId;
    public String payId;
    public String subPayId;
}
