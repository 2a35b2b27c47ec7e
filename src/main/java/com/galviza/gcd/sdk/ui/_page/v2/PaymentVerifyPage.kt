/*
 * Shows one verification step at a time for a payment, chosen by the verifyMethod code in the pay
 * response passed in the intent. The intent also carries the chosen payment method and the pay
 * amount. Each goto method returns early if the container already holds that fragment type;
 * otherwise it replaces the container's fragment. verifyPayment fills in the pay token, order
 * number and the current bean's pay ids and sends the check request. handlePayRsp then shows the
 * next step, opens the result page, or lets the current fragment handle a failure before falling
 * back to a dialog. Back presses go to the current step's uncompleted dialog instead of closing
 * the page.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.galviza.gcd.sdk.BasePage
import com.galviza.gcd.sdk.BirthdayVerifyFragment
import com.galviza.gcd.sdk.BvnVerifyFragment
import com.galviza.gcd.sdk.DobVerifyFragment
import com.galviza.gcd.sdk.OpenUrlPage
import com.galviza.gcd.sdk.OtpVerifyFragment
import com.galviza.gcd.sdk.OtpVerifyFragment2
import com.galviza.gcd.sdk.OtpVerifyPage
import com.galviza.gcd.sdk.PaymentResultPollingPage
import com.galviza.gcd.sdk.PaymentVerifyListener
import com.galviza.gcd.sdk.PhoneVerifyFragment
import com.galviza.gcd.sdk.PinVerifyFragment
import com.galviza.gcd.sdk.PinVerifyPage
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.VerifyBankCvvPage
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.VerifyReqBean
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.BarUtils
import com.galviza.gcd.sdk.util.GsonUtil
import app.basedialog.MessageDialog

/**
 * Hosts the verification step fragments of a payment
 */
class PaymentVerifyPage: BaseStyleActivity() {
    /**
     * A missing BEAN extra leaves mBean null, so process shows no step; a missing PAYAMOUNT reads
     * as 0.
     */
    override fun initView() {
        val bean = intent.getStringExtra("BEAN")
        if (bean != null) {
            mBean = GsonUtil.fromJson(bean, PayRespDataBean::class.java)
        }
        var itemJson = intent.getStringExtra("PAY_METHOD_ITEM")
        if (itemJson != null) {
            mPaymentMethodItem = GsonUtil.fromJson(itemJson, PaymentMethodItem::class.java)
        }
        mPayAmount = intent.getLongExtra("PAYAMOUNT", 0)
    }

    override fun layoutId(): Int = R.layout.gcd_activity_payment_verify_page

    override fun init() {
    }

    /**
     * Replaced by every successful response that still needs verification, so verifyPayment always
     * sends the ids of the latest step.
     */
    private var mBean: PayRespDataBean? = null
    private var mPaymentMethodItem: PaymentMethodItem? = null
    private var mPayAmount = 0L


    override fun process() {
        super.process()
        // With no parsed bean the fragment container stays empty.
        mBean?.let {
            showVerifyMethod(it)
        }
    }

    private fun getCurrentFragment(): BasePage? {
        // The safe cast returns null both when the container is empty and when it holds a fragment
        // that is not a BasePage.
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BasePage
    }

    private fun gotoCheckBankPin(bean: PayRespDataBean) {
        // If a response asks for the same step again, the step already shown keeps its state
        // instead of being recreated.
        if (getCurrentFragment() is PinVerifyFragment) {
            return
        }
        val fragment = PinVerifyFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBankOtp( type: Int, bean: PayRespDataBean) {
        if (getCurrentFragment() is OtpVerifyPage) {
            return
        }
        val fragment = OtpVerifyPage()
        val bundle = Bundle()
        // The OTP page gets the verify code (2 from showVerifyMethod) and the response's
        // otpReference.
        bundle.putInt("type", type)
        bundle.putString("otpReference", bean.otpReference)
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBankAccountOtp( bean: PayRespDataBean) {
        if (getCurrentFragment() is OtpVerifyFragment) {
            return
        }
        val fragment = OtpVerifyFragment()
        var bundle = Bundle()
        bundle.putString("otpReference", bean.otpReference)
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckDOB( bean: PayRespDataBean) {
        if (getCurrentFragment() is DobVerifyFragment) {
            return
        }
        val fragment = DobVerifyFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBankPhone( bean: PayRespDataBean) {
        if (getCurrentFragment() is PhoneVerifyFragment) {
            return
        }
        val fragment = PhoneVerifyFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBankCvv( bean: PayRespDataBean) {
        if (getCurrentFragment() is VerifyBankCvvPage) {
            return
        }
        val fragment = VerifyBankCvvPage()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBirthDay( bean: PayRespDataBean) {
        if (getCurrentFragment() is BirthdayVerifyFragment) {
            return
        }
        val fragment = BirthdayVerifyFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }


    private fun gotoCheckPollingPaymentResult( bean: PayRespDataBean?) {
        if (getCurrentFragment() is PaymentResultPollingPage) {
            return
        }
        // Called before the fragment swap so the polling page's status bar is set up first.
        initStatusBar()
        val fragment = PaymentResultPollingPage()
        val bundle = Bundle()
        // Falls back to 15 when the bean, or the value read from it, resolves to null.
        val queryMaxSec = bean?.queryMaxSec ?: 15
        bundle.putInt("queryMaxSec", queryMaxSec)
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckBVN( bean: PayRespDataBean) {
        if (getCurrentFragment() is BvnVerifyFragment) {
            return
        }
        val fragment = BvnVerifyFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckWithWebPage(bean: PayRespDataBean) {
        if (getCurrentFragment() is OpenUrlPage) {
            return
        }
        val fragment = OpenUrlPage()
        val bundle = Bundle()
        // The web step gets the response URL as its only argument.
        bundle.putString("url", bean.url)
        fragment.arguments = bundle
        showVerifyFragment(fragment)

    }
    private fun gotoCheckJalreVoOtp(bean: PayRespDataBean) {
        if (getCurrentFragment() is OtpVerifyFragment2) {
            return
        }
        val fragment = OtpVerifyFragment2()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun gotoCheckJalreVoPIN(bean: PayRespDataBean) {
        if (getCurrentFragment() is PinVerifyPage) {
            return
        }
        // As with polling, the status bar is set up before the PIN page replaces the current step.
        initStatusBar()
        val fragment = PinVerifyPage()
        val bundle = Bundle()
        fragment.arguments = bundle
        showVerifyFragment(fragment)
    }

    private fun showVerifyFragment(fragment: BasePage) {
        // replace keeps at most one step in the container; commit is carried out later, so
        // getCurrentFragment right after can still return the old step.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null) {
            // Any shown step gets to decide about leaving; only an empty container lets the
            // activity handle the back press.
            currentFragment.showUncompletedDialog()
        } else {
            super.onBackPressed()
        }
    }


    private fun startLoading() {
        val currentFragment = getCurrentFragment()
        // Loading is shown only when the current step's canVerify() returns false; with no step
        // nothing is shown.
        if (currentFragment != null && !currentFragment.canVerify()) {
            showLoading()
        }
    }

    fun stopLoading() {
        val currentFragment = getCurrentFragment()
        // Hiding depends on canPay() rather than canVerify(), so the two checks decide show and
        // hide separately.
        if (currentFragment != null && !currentFragment.canPay()) {
            hideLoading()
        }
    }

    fun getPaymentMethod(): PaymentMethodItem? {
        return mPaymentMethodItem
    }

    private fun jumpToResultPage(payRespDataBean: PayRespDataBean?) {
        payRespDataBean?.let {
            // A non-positive amount in the response is replaced by the intent amount, e.g.
            // payAmount 0 with PAYAMOUNT 5000 shows 5000.
            if (it.payAmount <= 0) {
                it.payAmount = mPayAmount
            }
            ResultPage.startResultPage(this,
                it,
                getPaymentMethod()
            )
        }
    }

    private fun showVerifyMethod(bean: PayRespDataBean) {
        // the JalreVo PIN step is shown full screen
        if (bean.verifyMethod == 7) {
            requestLayoutFullScreen()
            initStatusBar()
        } else {
            exitLayoutFullScreen()
            setStatusBarColor(ContextCompat.getColor(this, R.color.gcd_page_bg_color))
            BarUtils.setStatusBarLightMode(this, true)
        }
        // Codes not listed only change the status bar, and the current step stays on screen.
        when (bean.verifyMethod) {
            1 ->  gotoCheckBankPin(bean)

            2 ->  gotoCheckBankOtp(bean.verifyMethod, bean)

            4 -> gotoCheckBankPhone(bean)

            3 -> gotoCheckBirthDay(bean)

            9 -> gotoCheckBankCvv(bean)

            5 -> gotoCheckWithWebPage(bean)

            99 -> gotoCheckPollingPaymentResult(bean)

            7 -> gotoCheckJalreVoPIN(bean)

            8 -> gotoCheckJalreVoOtp(bean)

            26 -> gotoCheckDOB(bean)

            10 -> gotoCheckBankAccountOtp(bean)

            27 -> gotoCheckBVN(bean)
        }
    }

    fun verifyPayment(bean: VerifyReqBean) {
        bean.payToken = ConfigCenter.get().payToken
        bean.orderNo = ConfigCenter.get().orderNo
        // If no bean was parsed, payId and subPayId are sent as null.
        bean.payId = mBean?.payId
        bean.subPayId = mBean?.subPayId
        // Loading starts before the request is sent; the listener's reply reaches handlePayRsp.
        startLoading()
        HttpV2Api.reqCheckPay(bean, PaymentVerifyListener(this))
    }

    fun handlePayRsp(resp: PayResp) {
        if (resp.isSuccess()) {
            if (resp.data.isNeedVerify()) {
                // mBean is replaced before the next step is shown so that its submission carries
                // the new pay ids.
                mBean = resp.data
                showVerifyMethod(resp.data)
            } else {
                jumpToResultPage(resp.data)
            }
        } else {
            val currentFragment = getCurrentFragment()
            val handle = currentFragment?.handleResult(resp)
            // A step that handles the failure itself, such as a retry message, stops the generic
            // dialog.
            if (handle == true) {
                return
            }
            val hintBuilder = MessageDialog.Builder(this)
            hintBuilder.setTitle(R.string.gcd_opps)
            hintBuilder.setMessage(resp.respMsg)
            hintBuilder.setConfirmButton(R.string.gcd_str_confirm)
            val respMsg = resp.respMsg
            val builder = MessageDialog.Builder(this)
            builder.setType(1)
            builder.setTitle(R.string.gcd_opps)
            builder.setMessage(respMsg)
            builder.setConfirmButton(R.string.gcd_str_confirm) { }
            // closing reports the failure to the caller and leaves the page
            builder.setCancelButton(R.string.gcd_str_close) {
                // The result is generated before the listener is invoked, so the listener can read
                // the 999 code and the response message.
                ConfigCenter.get().generateResult(999, resp.respMsg)
                ConfigCenter.get().invokeResultListener()
                finish()
            }
            builder.setIconRes(0)
            builder.setThemeRes(com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme)
            val hintDialog = builder.show()
            // The dialog cannot be dismissed by back or by an outside tap, so the user has to
            // press one of its buttons.
            hintDialog?.setCancelable(false)
            hintDialog?.setCanceledOnTouchOutside(false)
        }

    }
}
