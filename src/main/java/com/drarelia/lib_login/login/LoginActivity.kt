/*
 * Runs the login entry screen, where the phone, email and Google buttons are gated behind a
 * privacy checkbox. When the box is unchecked, a tap opens an agreement dialog; agreeing checks
 * the box and then resumes the chosen action. Phone and email hand off to their own screens and
 * finish this one. Google sign-in goes through the helper, whose listener passes the token to the
 * view model. The observed user result is stored through UserManager, new users are sent to
 * sign-up, and the screen closes.
 */
package com.drarelia.lib_login.login

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.drarelia.base.utils.ClickUtils
import com.drarelia.base.utils.DimenUtils
import com.drarelia.base.utils.clickWithTrigger
import com.drarelia.common.router_service.ChatRouterService
import com.obrerel.model.User
import com.drarelia.common.web.activity.UWNCWebActivity
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity
import com.drarelia.lib_login.login.login.sign_up.SignUpActivity
import com.drarelia.login.R
import user.LoginParams
import user.UserManager
import auth.GoogleAuthHelper
import auth.GoogleAuthListener
import databinding.ActivityLoginBinding
import dialog.PrivacyDialog
import observer.ResultObserver
import com.drarelia.base.utils.StatusBarUtils
import com.drarelia.base.net.WebUrls

@Route(path = "/login/main", name = "登录页面")
class LoginActivity : Hilt_LoginActivity<ActivityLoginBinding, LoginViewModel>() {

    override val viewModel: LoginViewModel by viewModels()

    @Autowired
    lateinit var chatRouterService: ChatRouterService

    /**
     * Built on first use with the agreement layout and shared by every gated button, so its
     * isShowing state stops a second dialog from opening.
     */
    private val mLoginPrivacyDialog: PrivacyDialog by lazy {
        PrivacyDialog(this, R.layout.login_privacy_agreement, false)
    }

    /**
     * Created on first access, which needs binding to exist because the Google button view is
     * passed in. googleLoginResult is declared below but is already set by then, since the lazy
     * block runs after construction. The "byGO" tag matches the one used by the view model and
     * UserManager.
     */
    private val mGoogleAuth: GoogleAuthHelper by lazy {
        GoogleAuthHelper().apply {
            init(this@LoginActivity, binding.ivGoogle, googleLoginResult, "byGO")
        }
    }

    private fun go2EmailLogin() {
        startActivity(Intent(this, EmailLoginActivity::class.java))
        // Finishing here means pressing back on the email screen does not return to this one.
        finish()
    }

    private fun go2GoogleLogin() {
        // Loading stays on until the listener reports failure or the observer in observeData
        // receives a result.
        showLoading(true)
        mGoogleAuth.signIn(this)
    }

    private fun go2FaceBookLogin() {

    }

    private fun go2TwitterLogin() {

    }

    private fun go2PhoneLogin() {
        startActivity(Intent(this, PhoneLoginActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the Google helper without checking requestCode, so
        // filtering is left to the helper; touching it here also creates it lazily.
        mGoogleAuth.onActivityResult(requestCode, resultCode, data)
    }

    override fun ActivityLoginBinding.initView() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this@LoginActivity)
        val params = ivClose.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the close button below the status bar: for example, a 72px status bar plus 20dp
        // at density 3 (60px) gives a 132px top margin.
        params.topMargin = statusBarHeight + DimenUtils.dp2px(20)
        ivClose.layoutParams = params

        // Listeners and the privacy text depend on binding, so they are set up here rather than at
        // construction.
        initListener(this)
        setupPrivacyText()
    }

    private fun initListener(binding: ActivityLoginBinding) {
        binding.tvPhone.clickWithTrigger {
            // isAgreePrivacy returns true when it opened the dialog, and the dialog then runs the
            // passed action after agreement; the direct call only runs when no dialog was shown.
            if (isAgreePrivacy(binding, ::go2PhoneLogin)) return@clickWithTrigger
            go2PhoneLogin()
        }
        binding.tvEmail.clickWithTrigger {
            if (isAgreePrivacy(binding, ::go2EmailLogin)) return@clickWithTrigger
            go2EmailLogin()
        }
        binding.ivGoogle.clickWithTrigger {
            if (isAgreePrivacy(binding, ::go2GoogleLogin)) return@clickWithTrigger
            go2GoogleLogin()
        }
        binding.ivFacebook.clickWithTrigger {
            if (isAgreePrivacy(binding, ::go2FaceBookLogin)) return@clickWithTrigger
            go2FaceBookLogin()
        }
        binding.ivTwitter.clickWithTrigger {
            if (isAgreePrivacy(binding, ::go2TwitterLogin)) return@clickWithTrigger
            go2TwitterLogin()
        }
        binding.ivClose.clickWithTrigger {
            finish()
        }

        // Widens the touch area of the small checkbox and close icon by 5dp.
        ClickUtils.expandClickArea(binding.cbPrivacy, DimenUtils.dp2px(5))
        ClickUtils.expandClickArea(binding.ivClose, DimenUtils.dp2px(5))
    }

    private val googleLoginResult = object : GoogleAuthListener {
        override fun onAuthSuccess(type: String?, token: String?) {
            // A null token is sent as an empty string, and loading is left on while the view model
            // call runs.
            viewModel.googleAuthLogin(token.orEmpty())
        }

        override fun onAuthFailed(type: String?, msg: Exception?) {
            showLoading(false)
        }
    }

    // Shows the privacy dialog if not yet agreed; returns true when the click was intercepted
    private fun isAgreePrivacy(binding: ActivityLoginBinding, action: () -> Unit): Boolean {
        // All three conditions must hold, so the dialog is only shown for a live activity and
        // never stacked on one that is already open.
        if (binding.cbPrivacy.isChecked.not() && ActivityUtils.isActivityAlive(this) && mLoginPrivacyDialog.isShowing.not()) {
            mLoginPrivacyDialog.showAgreement {
                // Checking the box first means later taps skip the dialog.
                binding.cbPrivacy.isChecked = true
                action()
            }
            return true
        }
        return false
    }

    private fun setupPrivacyText() {
        val spannableStringBuilder = SpannableStringBuilder()
        val startDialogHint = getString(R.string.login_dialog_start_hint)
        // The text is built as hint + terms + policy, with each link span covering only its own
        // appended piece.
        spannableStringBuilder.append(startDialogHint)
        val terms = getString(R.string.login_protocol_terms_of_use)
        val spannableStringTerm = SpannableString(terms)
        val clickableSpanTerm: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                // super applies the default link style, such as the underline; the colour is then
                // overridden and the highlight background cleared.
                textPaint.color = ContextCompat.getColor(application, R.color.common_color_00ffff)
                textPaint.bgColor = Color.TRANSPARENT
            }

            override fun onClick(widget: View) {
                UWNCWebActivity.start(
                    this@LoginActivity, WebUrls.termsUrl()
                )
            }
        }
        spannableStringTerm.setSpan(
            clickableSpanTerm, 0, terms.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(spannableStringTerm)
        val policy = getString(R.string.login_protocol_privacy_policy)
        val spannableStringPolicy = SpannableString(policy)
        val clickableSpanPolicy: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.color = ContextCompat.getColor(application, R.color.common_color_00ffff)
                textPaint.bgColor = Color.TRANSPARENT
            }

            override fun onClick(widget: View) {
                UWNCWebActivity.start(this@LoginActivity, WebUrls.privacyPolicyUrl())
            }
        }
        spannableStringPolicy.setSpan(
            clickableSpanPolicy, 0, policy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(spannableStringPolicy)
        binding.tvPrivacy.text = spannableStringBuilder
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun observeData() {
        viewModel.userLiveData.observe(this, object : ResultObserver<User>() {
            override fun onError(code: Int, errMsg: String?) {
                // Loading is hidden before the base observer handles the error.
                showLoading(false)
                super.onError(code, errMsg)
            }

            override fun onSuccess(user: User?) {
                showLoading(false)
                super.onSuccess(user)
                // The session ID and user are passed even when user is null, and the login type
                // matches the Google tag.
                UserManager.getInstance().login(
                    user?.sessionID,
                    user,
                    "byGO",
                    LoginParams()
                )

                // Only a user flagged as new is sent to SignUpActivity with page_index 2; in every
                // success case this screen then finishes.
                if (user?.isNewUser() == true) {
                    startActivity(Intent(this@LoginActivity, SignUpActivity::class.java).apply {
                        putExtra("page_index", 2)
                    })
                }
                finish()
            }
        })
    }

    override fun loadData() {
         getString(R.string.login_app_name)

    }


}
