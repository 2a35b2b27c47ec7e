/*
 * Routes the login flow after a phone pre-check. The next button's loading state is cleared first
 * on every outcome. Non-members and members with status 1 have the phone stored without its
 * country code and go to the OTP page. Status 0 gets a suspension dialog with a call button, any
 * other status gets a no-channel dialog, and a failed response shows the server message. Every
 * dialog is made non-cancellable by back press or an outside touch.
 */
package com.galviza.gcd.sdk

import android.view.Gravity
import android.view.View

import com.jalrevo.lib.ui.button.PpButton
import app.basedialog.MessageDialog
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.req.PreCheckPhoneReq
import com.galviza.gcd.sdk.http.resp.PreCheckPhoneRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import com.galviza.gcd.sdk.util.ActivityUtils
import com.galviza.gcd.sdk.util.IntentUtils
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

class PreCheckPhoneListener(
    val page: LoginV2Page,
    val request: PreCheckPhoneReq
    ) : Api.Listener<Any> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(s: String) {
        page.mU.page.findViewById<PpButton>(R.id.gcd_next_btn).setLoading(false)
        page.mU.updateNextState()
        ToastUtils.showLong(s)
    }

    /**
     * Typed entry point; the Any override casts to this type and delegates here.
     */
    fun success(resp: PreCheckPhoneRsp) {
        val mu = page.mU
        mu.page.findViewById<PpButton>(R.id.gcd_next_btn).setLoading(false)
        mu.updateNextState()
        // Kept only to make the shown dialog non-cancellable after show().
        var dialog: MessageDialog? = null
        if (resp.isSuccess()) {
            val checkData = resp.data
            // Only members are checked for memberStatus; non-members skip straight to the OTP
            // branch below.
            if (checkData.memberUser) {
                val memberStatus = checkData.memberStatus
                if (memberStatus == 0) {
                    val themeRes = com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme
                    val builder = MessageDialog.Builder(page)
                    builder.setType(1)
                    builder.setTitle("Account Suspend")
                    builder.setMessage("Your account has been suspended. Please contact our customer service on 012345678")
                    builder.setConfirmButton(
                        "Call 012345678",
                        View.OnClickListener { onCallSupportClick() }
                    )
                    builder.setCloseHidden(false)
                    builder.setGravity(Gravity.NO_GRAVITY)
                    builder.setThemeRes(themeRes)

                    dialog = builder.show()

                    dialog?.setCancelable(false)
                    dialog?.setCanceledOnTouchOutside(false)
                } else if (memberStatus == 1) {
                    ConfigCenter.get().setPhone(StringUtil.getPhoneWithoutCode(request.phone))
                    // The second flag is true only when mobileMoneyAccountTier is 0, and hasPin is
                    // passed through as is.
                    page.mW.openOtpPage(checkData.memberUser, checkData.mobileMoneyAccountTier == 0, checkData.hasPin)
                    // Returns so that no dialog is shown.
                    return
                } else {
                    // Any status other than 0 or 1 ends up here, and the confirm button has no
                    // click listener.
                    val gcd_str_confirm = R.string.gcd_str_confirm
                    val themeRes = com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme
                    var content = "The number currently no available chanel to receive verification code. Change a number or try again later"
                    val builder = MessageDialog.Builder(page)
                    builder.setType(1)
                    builder.setMessage(content)
                    builder.setConfirmButton(gcd_str_confirm, null)
                    builder.setCloseHidden(false)
                    builder.setGravity(Gravity.NO_GRAVITY)
                    builder.setThemeRes(themeRes)

                    dialog = builder.show()
                    dialog?.setCancelable(false)
                    dialog?.setCanceledOnTouchOutside(false)
                }
        }else{
                ConfigCenter.get().setPhone(StringUtil.getPhoneWithoutCode(request.phone))
                page.mW.openOtpPage(checkData.memberUser, checkData.mobileMoneyAccountTier == 0, checkData.hasPin)
                return
            }
        }else{
            // A failed pre-check shows the server's message under the oops title.
            val gcd_opps = R.string.gcd_opps
            val message = resp.getRespMsg()
            val gcd_str_confirm = R.string.gcd_str_confirm
            val themeRes = com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme
            val builder = MessageDialog.Builder(page)
            builder.setType(1)
            builder.setTitle(gcd_opps)
            builder.setMessage(message)
            builder.setConfirmButton(gcd_str_confirm, null)
            builder.setCloseHidden(false)
            builder.setGravity(Gravity.NO_GRAVITY)
            builder.setThemeRes(themeRes)
            dialog = builder.show()
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
    }

    override fun success(p: Any) {
        success(p as PreCheckPhoneRsp)
    }

    companion object{
       /**
        * Static, so the suspension dialog's button can call it without a listener instance, and it
        * builds its intent with IntentUtils.getDialIntent.
        */
       fun onCallSupportClick(){
           ActivityUtils.startActivity(IntentUtils.getDialIntent("012345678"))
       }
    }

}
