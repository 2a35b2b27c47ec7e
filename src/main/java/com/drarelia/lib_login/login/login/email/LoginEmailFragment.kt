/*
 * Collects an email, asks the shared view model for a verification code and routes on the outcome.
 * onEmailEntered stores the email and sets a guard flag. The observer clears the flag and the
 * loading state. On success it opens sign-up; on error code 10 it opens password entry instead.
 * Both routes pass the email and account type and finish the activity.
 */
package com.drarelia.lib_login.login.login.email

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.drarelia.lib_login.login.login.password.InputPasswordActivity
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity
import com.drarelia.lib_login.login.login.sign_up.SignUpActivity
import bind.BaseBindEmailFragment
import observer.ResultObserver
import databinding.FragmentBindEmailBinding

/**
 * 邮箱验证页面
 */

class LoginEmailFragment : BaseBindEmailFragment<EmailLoginViewModel>() {
    override val viewModel: EmailLoginViewModel by activityViewModels()

    /**
     * Blocks repeated submissions while a request is outstanding; both observer callbacks reset
     * it.
     */
    private var isRequesting: Boolean = false
    /**
     * Kept from the last submission so the observer can put it in the next screen's extras.
     */
    private var email: String = ""
    override fun FragmentBindEmailBinding.initViews() {

    }

    override fun setListeners() {

    }

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                setLoading(false)
                super.onError(errorCode, errorMsg)
                isRequesting = false
                // Any other error code only clears loading and runs the base error handling, so
                // the user stays here and can submit again.
                when (errorCode) {
                    10 -> {
                        activity?.let {
                            val intent = Intent(it, InputPasswordActivity::class.java)
                            intent.putExtra("account_type", "byEmail")
                            intent.putExtra("email", email)
                            it.startActivity(intent)
                            it.finish()
                        }
                    }
                }
            }

            override fun onSuccess(data: String?) {
                setLoading(false)
                super.onSuccess(data)
                isRequesting = false
                activity?.let {
                    val intent = Intent(it, SignUpActivity::class.java)
                    intent.putExtra("account_type", "byEmail")
                    intent.putExtra("email", email)
                    it.startActivity(intent)
                    it.finish()
                }
            }
        })
    }


    /**
     * Returns early while isRequesting is true, so a second tap before the response arrives sends
     * no extra request.
     */
    override fun onEmailEntered(email: String) {
        if (isRequesting) {
            return
        }
        setLoading(true)
        isRequesting = true
        this.email = email
        viewModel.getVerifyCode(email)

    }

    /**
     * Finishing the activity means back navigation from phone login does not return here.
     */
    override fun navigateToPhoneLogin() {
        activity?.let {
            it.startActivity(Intent(it, PhoneLoginActivity::class.java))
            it.finish()
        }
    }

    companion object {
        fun newInstance(): LoginEmailFragment {
            return LoginEmailFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
