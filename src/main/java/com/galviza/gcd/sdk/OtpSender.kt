/*
 * Sends OTP codes for LoginCheckOtpPage and stores the session after login. sendOtp sets
 * sendingRequest as a busy mark, builds an SMS request from the page's phone and mode, and hands
 * it to SendOtpListener, which clears the mark on failure; onLoginSuccess copies the token and
 * user details into ConfigCenter and shows the success dialog.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.SendSmsV2Req
import com.galviza.gcd.sdk.http.resp.LogInRsp
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

class OtpSender(val page: LoginCheckOtpPage) {
    // Non-null while a send request is in flight
    var sendingRequest: Any? = null
    var lastSendType = 0;

    companion object {
        fun onLoginSuccess(sender: OtpSender, rsp: LogInRsp) {
            ConfigCenter.get().setAccessTokenV2(rsp.data?.sdkToken)
            ConfigCenter.get().setTier0(sender.page.isTier0)
            ConfigCenter.get().setNickname(rsp.data.userInfo?.fullName)
            ConfigCenter.get().setPhone(sender.page.phone)
            ConfigCenter.get().setHeadIconUrl(rsp.data.userInfo?.headPortrait)
            sender.page.mU.showResultDialog(true, null)
        }
    }

    fun sendOtp(sendType: Int) {
        if (sendingRequest != null) {
            ToastUtils.showLong("Do not make frequent requests")
            return
        }
        // Only null-ness is checked, so Unit serves as the busy mark.
        sendingRequest = Unit
        val req = SendSmsV2Req()
        req.phoneNo = StringUtil.getPhoneWithCode(page.phone)
        req.businessType = if (page.isRegister) 2 else 4
        req.sendType = sendType
        // Send type 3 additionally carries the stored user email.
        if (sendType == 3) {
            req.email = ConfigCenter.get().userEmail
        }
        page.showLoading()
        HttpV2Api.sendSms(req, SendOtpListener(page, sendType, this))
    }


}
