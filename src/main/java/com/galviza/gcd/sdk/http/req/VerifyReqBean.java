/*
 * Verification fields marked BlackBox: user, payToken, code, OTP reference, method, order and pay
 * identifiers; orderType and transType start with preset strings a caller can overwrite.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.BlackBox;

@BlackBox
public class VerifyReqBean {
    public String openId;
    public String payToken;
    /**
     * 短信验证码
     */
    public String verifyCode;
    /**
     * otp的reference
     */
    public String otpReference;

    /**
     * Boxed, so null unless set.
     */
    public Integer verifyMethod;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 订单类型
     */
    public String orderType = "70";
    /**
     * 交易类型
     */
    public String transType = "24";

    public String payId;

    public String subPayId;
}
