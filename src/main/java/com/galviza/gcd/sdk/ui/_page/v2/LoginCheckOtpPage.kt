/*
 * Runs the screen where the user types the login OTP. initView logs a page visit, fills or hides
 * the amount header, and shows the phone the code went to. It then hands the title bar, PIN view,
 * resend button and countdown to helper calls, raises the keyboard, and requests the SMS channel
 * for the phone. Intent values such as next page, phone, name, amount and register flag are read
 * lazily by provider objects on first use. IS_TIER0 is read eagerly in extras. The main-thread
 * handler is cleared in onDestroy.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galviza.gcd.sdk.IsRegisterProvider
import com.galviza.gcd.sdk.LoginCheckOtpController
import com.galviza.gcd.sdk.LoginCheckOtpHelperLambda
import com.galviza.gcd.sdk.LoginCheckOtpPageAmountExtra
import com.galviza.gcd.sdk.LoginCheckOtpPageNameExtra
import com.galviza.gcd.sdk.LoginCheckOtpPagePageExtra
import com.galviza.gcd.sdk.LoginCheckOtpPagePhoneExtra
import com.galviza.gcd.sdk.LoginCheckOtpPresenterLambda
import com.galviza.gcd.sdk.LoginOtpModelFactory
import com.galviza.gcd.sdk.OtherChannelOtpDialog
import com.galviza.gcd.sdk.OtpSender
import com.galviza.gcd.sdk.PaymentItemStub
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.SmsChannelListener
import com.galviza.gcd.sdk.TickProviderLambda
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.GetSmsChannelReq
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.showKeyboard
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.Tick

class LoginCheckOtpPage : BaseStyleActivity() {
    var mOtherChannelOtpDialog: OtherChannelOtpDialog? = null
    val nextPage by lazy(LoginCheckOtpPagePageExtra(this))
    val phone by lazy(LoginCheckOtpPagePhoneExtra(this))
    private val productName by lazy(LoginCheckOtpPageNameExtra(this))
    private val orderAmount by lazy(LoginCheckOtpPageAmountExtra(this))
    val isRegister by lazy(IsRegisterProvider(this))
    var isTier0 = false
    /**
     * Bound to the main looper; every message and callback it holds is dropped in onDestroy.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())
    var mEmail: String? = null
    val mU: LoginCheckOtpController by lazy(LoginCheckOtpPresenterLambda(this))
    val mD: OtpSender by lazy(LoginOtpModelFactory(this))
    private val mW: PaymentItemStub by lazy(LoginCheckOtpHelperLambda(this))
    val mTick: Tick by lazy(TickProviderLambda())
    override fun layoutId(): Int {
        return R.layout.gcd_login_check_otp_page_layout
    }

    public override fun init() {}
    override fun extras() {
        super.extras()
        // A missing IS_TIER0 extra leaves isTier0 false.
        isTier0 = this.intent.getBooleanExtra("IS_TIER0", false)
    }

    override fun initView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletLoginOTPVerifyPageVisit", PAGE_NAME)
        mU.setupTitleBar()
        val page = mU.page
        // A configured page of 2 hides the amount block and skips filling it. Any other value
        // shows and fills it.
        if (ConfigCenter.get().page == 2) {
            page.findViewById<View>(R.id.gcd_data_money_module).gone()
        } else {
            page.findViewById<View>(R.id.gcd_data_money_module).visible()
            // A positive amount from this page's intent wins. For example, 0 or -5 falls back to
            // ConfigCenter's orderAmount.
            val amount = if (page.orderAmount > 0L) page.orderAmount else ConfigCenter.get().orderAmount
            page.findViewById<TextView>(R.id.gcd_product).text = ConfigCenter.get().productInfo
            page.findViewById<TextView>(R.id.gcd_title_amount).text = AmountUtil.getFormatAmountWithCurrency(amount)
            // The font asset is applied to the amount view after its text is set.
            FontUtil.setTextViewFont(page.findViewById(R.id.gcd_title_amount), "fonts/JalreVoNum-Bold.ttf")
        }
        val infoPage = mU.page
        // The hint shows a fixed "+0234 " prefix before the phone with its code stripped. The
        // request below sends the phone with the code added back.
        infoPage.findViewById<TextView>(R.id.gcd_info).text = infoPage.getString(
            R.string.gcd_str_user_xx_to_get_code,
            "+0234 " + StringUtil.getPhoneWithoutCode(infoPage.phone)
        )
        mU.bindPinView()
        mU.showResendButton()
        mU.startCountdown()
        val pinView = mU.page.findViewById<PinEntryView>(R.id.gcd_id_pinView)
        val editTextView = pinView.editTextView
        // The PIN view's edit text may be null, in which case no keyboard is requested.
        if (editTextView != null) {
            showKeyboard(editTextView)
        }
        val otpSender = mD
        // Reset before each channel request, so the stored flag reads "false" until the response
        // is handled.
        ConfigCenter.get().whatsApp = "false"
        val req = GetSmsChannelReq()
        val senderPage = otpSender.page
        req.phone = StringUtil.getPhoneWithCode(senderPage.phone)
        // businessType is 4 when the page is not a registration and 2 when it is.
        req.businessType = if (!senderPage.isRegister) 4 else 2
        // The listener receives the page itself, not the sender.
        HttpV2Api.getSmsChannel(req, SmsChannelListener(otpSender.page))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, not one token's.
        mHandler?.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val PAGE_NAME = "LoginOTPVerifyPage(SDK)"
    }
}
