/*
 * Runs the phone-number step of login. initView logs a page visit and shows or hides the
 * order-amount header by the configured page. It wires the input, next button and agreement
 * through helper calls, makes two phrases of the agreement sentence tappable, and raises the
 * keyboard. Intent values are read lazily by provider objects on first use. Back presses go to the
 * helper instead of default handling.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.content.Intent
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.galviza.gcd.sdk.LinkSpanInserter
import com.galviza.gcd.sdk.LoginAmountLambda
import com.galviza.gcd.sdk.LoginInputState
import com.galviza.gcd.sdk.LoginMobileNoProvider
import com.galviza.gcd.sdk.LoginNameProvider
import com.galviza.gcd.sdk.LoginV2Controller
import com.galviza.gcd.sdk.LoginOtpNavigator
import com.galviza.gcd.sdk.LoginV2ModelProvider
import com.galviza.gcd.sdk.LoginV2PageTypeProvider
import com.galviza.gcd.sdk.LoginV2StateProvider
import com.galviza.gcd.sdk.LoginV2TaskProvider
import com.galviza.gcd.sdk.PrivacyPolicyFunction
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.TermsOfServiceJump
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.showKeyboard
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.StatisticsUtil

class LoginV2Page : BaseStyleActivity() {
    val nextPage by lazy(LoginV2PageTypeProvider(this))
    val phone by lazy(LoginMobileNoProvider(this))
    val productName by lazy(LoginNameProvider(this))
    val orderAmount by lazy(LoginAmountLambda(this))
    val mU: LoginV2Controller by lazy(LoginV2TaskProvider(this))
    val mD: LoginInputState by lazy(LoginV2ModelProvider(this))
    val mW: LoginOtpNavigator by lazy(LoginV2StateProvider(this))
    override fun layoutId(): Int {
        return R.layout.gcd_login_v2_page_layout
    }

    public override fun init() {}

    override fun initView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletLoginPageVisit", PAGE_NAME)
        mU.setupTitleBar()

        val page = mU.page
        // Configured pages 2 and 3 hide the amount block and leave its texts unset. Every other
        // value shows and fills it.
        when (ConfigCenter.get().page) {
            2, 3 -> {
                page.findViewById<View>(R.id.gcd_data_money_module).gone()
            }
            else -> {
                page.findViewById<View>(R.id.gcd_data_money_module).visible()
                // A positive amount passed to this page wins. For example, an amount of 0 shows
                // ConfigCenter's orderAmount instead.
                val ta = if (page.orderAmount > 0) page.orderAmount else ConfigCenter.get().orderAmount
                page.findViewById<TextView>(R.id.gcd_product).text = ConfigCenter.get().productInfo
                page.findViewById<TextView>(R.id.gcd_title_amount).text = AmountUtil.getFormatAmountWithCurrency(ta)
                FontUtil.setTextViewFont(page.findViewById(R.id.gcd_title_amount), "fonts/JalreVoNum-Bold.ttf")
            }
        }
        //设置手机号view的文本变化监听器
        mU.bindInputs()
        //设置下一步按钮的点击事件
        mU.bindNextButton()
        mU.bindAgreement()
        //设置协议内容和点击事件
        val agreementText = "I have read, understood, and agreed to Terms and Conditions & Privacy Policy"
        // The phrases handed to the inserter below are copied from this exact sentence, so wording
        // changes must be made in both places.
        val string = SpannableString(agreementText)
        val agreementPage = mU.page
        val inserter = LinkSpanInserter(string)
        // Both links get handlers built from the same page object's mW, so the two taps share one
        // target.
        inserter.invoke(agreementText, "Privacy Policy", PrivacyPolicyFunction(agreementPage.mW))
        inserter.invoke(agreementText, "Terms and Conditions", TermsOfServiceJump(agreementPage.mW))
        val agreementView = mU.page.findViewById<TextView>(R.id.gcd_agreement)
        agreementView.text = string
        // LinkMovementMethod lets clickable spans in the text receive taps. Without it, the links
        // would not respond.
        agreementView.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping a link leaves no colored
        // background.
        agreementView.highlightColor = 0
        //设置输入框获取焦点
        showKeyboard(findViewById<AppCompatEditText>(R.id.gcd_edit))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When an existing instance is brought back with a new intent, initView does not run
        // again, so the keyboard is raised here.
        showKeyboard(findViewById<AppCompatEditText>(R.id.gcd_edit))
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the back key only does what this helper call
        // decides.
        mU.onBackClicked()
    }

    override fun process() {}

    companion object {
        private const val PAGE_NAME = "LoginPage(SDK)"
        const val WHITE_SPACE = ' '
    }
}
