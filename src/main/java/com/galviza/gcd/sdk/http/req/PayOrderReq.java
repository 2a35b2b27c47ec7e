package com.galviza.gcd.sdk.http.req;

import com.galviza.gcd.sdk.util.NetworkUtils;

/**
 * voiceSms is a wrapper and stays null unless set.
 */
public class PayOrderReq extends BaseReq {
    public String bizInfo;

    public String payToken;
    public String pinCode;
    public String smsCode;
    //是否使用语音验证码
    public Integer voiceSms;


    /**
     * ipAddress is looked up when each Bean is constructed, not when it is sent, so a Bean kept
     * across network changes holds the old address. businessAmount is primitive and defaults to 0.
     */
    public static class Bean {
        public String orderNo;
        public String memberId;
        public String openId;

        public String blackBox;

        public String payType;

        public Integer payerAccType;

        public long businessAmount;

        /**
         * Business order name
         */
        public String goodsName;

        public String systemType;

        //user email
        public String userEmail;

        //ip address
        public String ipAddress = NetworkUtils.getIPAddress(true);

        //phone number
        public String phoneNo;

        //bank url
        public String bankUrl;

        public String bankName;

        public String bankCode;

        //bank card number
        public String bankCardNo;


        //card cvv
        public String cvv;

        //card expiration month (mm)
        public String expireMon;

        //card expiration time (yy)
        public String expireYear;

        public String payerAccId;  //payer account id

        public Integer payerAccountType; //付款账户类型

    }
}
