/*
 * OTP request on BaseReq with a bizInfo string; its Bean lists phone, email, codeCount, device,
 * SMS scene and voiceSms.
 */
package com.galviza.gcd.sdk.http.req;

public class SendOTPReq extends BaseReq {
    public String bizInfo;


    public static class Bean {
        public String phoneNo;
        public String userEmail;

        public Integer codeCount;

        public String deviceId;

        /**
         * 短信场景
         */
        public Integer smsScene;

        /**
         * Like the other Integer fields here, null unless set, with no default.
         */
        public Integer voiceSms;

    }

}
