/*
 * Token-free SMS request keyed by phone or email, with codeCount starting at 4.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.http.annotation.NoToken;

@NoToken
public class SendSmsV2Req {

    /**
     * Integer codes kept as constants: 2 for login and 4 for sign-up.
     */
    public static final int SMS_TYPE_LOGIN = 2;
    public static final int SMS_TYPE_SIGN_UP = 4;

    public String phoneNo;

    public String email;

    /**
     * 验证码长度
     */
    public int codeCount = 4;

    /**
     * Boxed, so null unless set, unlike codeCount.
     */
    public Integer businessType;

    /**
     * 短信发送类型
     */
    public Integer sendType;
    /**
     * 短信验证码
     */
    public String smsCode;

}
