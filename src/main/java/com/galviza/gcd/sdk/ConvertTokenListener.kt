/*
 * Finishes the authorization activity after the token conversion request. A successful reply with
 * both an SDK token and an unmasked phone stores the session details in ConfigCenter and launches
 * the SDK. Any other reply sends the user to the login page with the phone already stored. The
 * activity finishes in every outcome, including a network failure, which only shows the message.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.ConvertTokenResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.AuthorizedActivity
import com.galviza.gcd.sdk.util.PageRouteUtil
import com.galviza.gcd.sdk.util.SdkUtils
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

internal class ConvertTokenListener(
    private val activity: AuthorizedActivity
) : Api.Listener<ConvertTokenResp> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        activity.addCancelable(request, c)
    }

    override fun success(resp: ConvertTokenResp) {
        // Set before the result is checked, so it is true even when the reply leads to the login
        // page.
        ConfigCenter.get().authorized = true
        if (resp.isSuccess) {
            val sdkToken = resp.data?.sdkToken
            val unmaskPhone = resp.data?.unmaskPhone
            if (sdkToken.isNullOrEmpty()) {
                PageRouteUtil.jumpToLoginPage(SdkUtils.getApp(), 1, ConfigCenter.get().phone)
                ToastUtils.showLong(resp.respMsg)
                activity.hideLoading()
            } else if (unmaskPhone.isNullOrEmpty()) {
                PageRouteUtil.jumpToLoginPage(SdkUtils.getApp(), 1, ConfigCenter.get().phone)
                ToastUtils.showLong(resp.respMsg)
                activity.hideLoading()
            } else {
                ConfigCenter.get().accessTokenV2 = resp.data?.sdkToken
                // Stored as a boolean: a null or non-zero tier gives false.
                ConfigCenter.get().setTier0(resp.data?.mobileMoneyAccountTier == 0)
                ConfigCenter.get().nickname = resp.data?.fullName
                resp.data?.unmaskPhone?.let {
                    // The country code is stripped before storing, and this happens before
                    // launch(1) runs.
                    ConfigCenter.get().phone = StringUtil.getPhoneWithoutCode(it)
                }
                ConfigCenter.get().headIconUrl = resp.data?.headPortrait
                PageRouteUtil.launch(1)
            }
        } else {
            PageRouteUtil.jumpToLoginPage(SdkUtils.getApp(), 1, ConfigCenter.get().phone)
            ToastUtils.showLong(resp.respMsg)
            activity.hideLoading()
        }
        // Reached on every success path, including the launch branch, which does not hide the
        // loader.
        activity.finish()
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
        activity.hideLoading()
        activity.finish()
    }
}
