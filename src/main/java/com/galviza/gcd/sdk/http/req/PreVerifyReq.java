/*
 * Holds a bizInfo string plus nested Bean, SmsReqBean and UserInfo classes. Bean links the other
 * two and sets appType to "android" by default.
 */
package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.util.NetworkUtils;

public class PreVerifyReq {

    public String bizInfo;

    public static class Bean {
        public String memberId;
        public int payType;
        public String appType = "android";
        /**
         * This initializer runs for each new Bean, so every instance records the IP address
         * NetworkUtils returns at the moment it is constructed.
         */
        public String ipAddress = NetworkUtils.getIPAddress(true);

        public String blackBox;
        public SmsReqBean smsReq;
        public UserInfo userInfo;
    }

    public static class SmsReqBean {
        public String deviceId;
        //phoneNo   手机号
        public String phoneNo;
        //codeCount 允许输入验证码次数
        public int codeCount;
        public int voiceSms;
    }

    public static class UserInfo {
        public String firstName;
        public String lastName;
        public String gender;
        public String birthday;
    }

}
