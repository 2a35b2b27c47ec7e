/*
 * Static entry points for the SDK's server calls. Each method pairs one fixed server path with a
 * request object, the caller's listener and a response class, and passes all four to POSTV2, which
 * it inherits from Api. The methods keep no state of their own and require no call order among
 * themselves, so sending the request and notifying the listener are left to POSTV2. Several
 * responses share a type: the bank-transfer, pay-code, check-pay and status-query calls all decode
 * into PayResp, and login and signup both decode into LogInRsp.
 */
package com.galviza.gcd.sdk.http;

import com.galviza.gcd.sdk.http.req.BaseV2Req;
import com.galviza.gcd.sdk.http.req.CashierReq;
import com.galviza.gcd.sdk.http.req.ConvertTokenReq;
import com.galviza.gcd.sdk.http.req.GetBankInfoByCardNoReq;
import com.galviza.gcd.sdk.http.req.GetBankInfoByCardNoRsp;
import com.galviza.gcd.sdk.http.req.GetCashierInfoReq;
import com.galviza.gcd.sdk.http.req.GetCouponsReq;
import com.galviza.gcd.sdk.http.req.GetSmsChannelReq;
import com.galviza.gcd.sdk.http.req.LogInReq;
import com.galviza.gcd.sdk.http.req.PayBankTransferOrderReq;
import com.galviza.gcd.sdk.http.req.PayByOrderReq;
import com.galviza.gcd.sdk.http.req.PayCodeOrderReq;
import com.galviza.gcd.sdk.http.req.PreCheckPhoneReq;
import com.galviza.gcd.sdk.http.req.PreviewPayInfoV2Req;
import com.galviza.gcd.sdk.http.req.QueryConfigReq;
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req;
import com.galviza.gcd.sdk.http.req.SendBankAccountOtpReq;
import com.galviza.gcd.sdk.http.req.SendSmsV2Req;
import com.galviza.gcd.sdk.http.req.SignUpReq;
import com.galviza.gcd.sdk.http.req.VerifyReqBean;
import com.galviza.gcd.sdk.http.resp.CashierResp;
import com.galviza.gcd.sdk.http.resp.CheckOTPResp;
import com.galviza.gcd.sdk.http.resp.CommonResult;
import com.galviza.gcd.sdk.http.resp.ConvertTokenResp;
import com.galviza.gcd.sdk.http.resp.GetCashierInfoV2Resp;
import com.galviza.gcd.sdk.http.resp.GetCouponsRsp;
import com.galviza.gcd.sdk.http.resp.GetSmsChannelRsp;
import com.galviza.gcd.sdk.http.resp.LogInRsp;
import com.galviza.gcd.sdk.http.resp.PayByOrderNoResp;
import com.galviza.gcd.sdk.http.resp.PayResp;
import com.galviza.gcd.sdk.http.resp.PreCheckPhoneRsp;
import com.galviza.gcd.sdk.http.resp.PreviewPayInfoV2Rsp;
import com.galviza.gcd.sdk.http.resp.QueryConfigResp;
import com.galviza.gcd.sdk.http.resp.QueryUserInfoRsp;
import com.galviza.gcd.sdk.http.resp.SendBankAccountOtpRsp;

/**
 * Extends Api only to reach its static POSTV2. Every member here is static, so no instance is
 * needed to make a call.
 */
public class HttpV2Api extends Api {

    /**
     * Takes the same SendSmsV2Req type as sendSms but posts it to the checkSms path, and the reply
     * is decoded as CheckOTPResp instead of CommonResult.
     */
    public static void checkOTP(SendSmsV2Req param, Listener<CheckOTPResp> listener) {
        POSTV2("/api/c-bff-product/open/checkSms", param, listener, CheckOTPResp.class);
    }

    public static void convertToken(ConvertTokenReq param, Listener<ConvertTokenResp> listener) {
        POSTV2("/api/open-auth/outercashier/convertToken", param, listener, ConvertTokenResp.class);
    }

    public static void getBankInfoByCardNo(GetBankInfoByCardNoReq param, Listener<GetBankInfoByCardNoRsp> listener) {
        POSTV2("/api/cashier/sdk/getBankInfoByCardNo", param, listener, GetBankInfoByCardNoRsp.class);
    }

    public static void getCashierInfo(GetCashierInfoReq param, Listener<GetCashierInfoV2Resp> listener) {
        POSTV2("/api/cashier/sdk/getCashierInfo", param, listener, GetCashierInfoV2Resp.class);
    }

    public static void getCouponList(GetCouponsReq param, Listener<GetCouponsRsp> listener) {
        POSTV2("/api/cashier/sdk/userAllCoupon", param, listener, GetCouponsRsp.class);
    }

    public static void getSmsChannel(GetSmsChannelReq param, Listener<GetSmsChannelRsp> listener) {
        POSTV2("/api/c-bff-product/open/getChannel", param, listener, GetSmsChannelRsp.class);
    }

    /**
     * A body built with new LogInReq() already carries the SDK version, app id and device data
     * that its constructor filled in.
     */
    public static void login(LogInReq param, Listener<LogInRsp> listener) {
        POSTV2("/api/c-bff-product/open/login", param, listener, LogInRsp.class);
    }

    /**
     * PayBankTransferOrderReq fixes its payMethod and account-type fields privately, so callers
     * set only orderNo and payToken before this call.
     */
    public static void payBankTransferOrder(PayBankTransferOrderReq param, Listener<PayResp> listener) {
        POSTV2("/api/v3/payment/h5/confirmPay", param, listener, PayResp.class);
    }

    public static void payByOrderNo(PayByOrderReq param, Listener<PayByOrderNoResp> listener) {
        POSTV2("/api/cashier/sdk/payByOrderNo", param, listener, PayByOrderNoResp.class);
    }

    public static void payCodeOrder(PayCodeOrderReq param, Listener<PayResp> listener) {
        POSTV2("/api/merchant/payment/cashier/usePayCode", param, listener, PayResp.class);
    }

    public static void phonePreCheck(PreCheckPhoneReq param, Listener<PreCheckPhoneRsp> listener) {
        POSTV2("/api/c-bff-product/open/phonePreCheck", param, listener, PreCheckPhoneRsp.class);
    }


    public static void previewPayInfo(PreviewPayInfoV2Req param, Listener<PreviewPayInfoV2Rsp> listener) {
        POSTV2("/api/cashier/sdk/previewPayInfo", param, listener, PreviewPayInfoV2Rsp.class);
    }


    /**
     * Takes a plain string and wraps it in a new QueryConfigReq here, so callers do not build the
     * request object themselves.
     */
    public static void queryConfig(String param, Listener<QueryConfigResp> listener) {
        POSTV2("/api/v1/merchant/pay/queryConfig", new QueryConfigReq(param), listener, QueryConfigResp.class);
    }


    /**
     * Accepts a listener typed to PayResp or any supertype of it. The other methods require the
     * listener type to match the response class exactly.
     */
    public static void queryPaymentResult(QueryPaymentResultV2Req param, Listener<? super PayResp> listener) {
        POSTV2("/api/merchant/payment/cashier/queryOrderStatus", param, listener, PayResp.class);
    }


    /**
     * Has no parameters and sends a new CashierReq, which declares no fields, as the body.
     */
    public static void queryPolymerCashierPageConfigCmd(Listener<CashierResp> listener) {
        POSTV2("/api/cashier/sdk/queryPolymerCashierPageConfigCmd", new CashierReq(), listener, CashierResp.class);
    }


    /**
     * Its parameter type is BaseV2Req, which declares no fields of its own.
     */
    public static void queryUserInfo(BaseV2Req param, Listener<QueryUserInfoRsp> listener) {
        POSTV2("/api/c-bff-product/open/queryUserInfo", param, listener, QueryUserInfoRsp.class);
    }


    public static void reqCheckPay(VerifyReqBean param, Listener<PayResp> listener) {
        POSTV2("/api/cashier/sdk/reqCheckPay", param, listener, PayResp.class);
    }


    public static void sendBankAccountOtp(SendBankAccountOtpReq param, Listener<SendBankAccountOtpRsp> listener) {
        POSTV2("/api/cfront/account/payBankAccSendOtp", param, listener, SendBankAccountOtpRsp.class);
    }


    public static void sendSms(SendSmsV2Req param, Listener<CommonResult> listener) {
        POSTV2("/api/c-bff-product/open/sendSms", param, listener, CommonResult.class);
    }

    /**
     * Registration decodes into the same LogInRsp type as login, so one listener type can handle
     * the result of either call.
     */
    public static void signup(SignUpReq param, Listener<LogInRsp> listener) {
        POSTV2("/api/c-bff-product/open/register", param, listener, LogInRsp.class);
    }


}
