/*
 * First step of email binding: it takes the entered email, asks the shared ViewModel for a
 * verification code, and moves to step 1 when the request succeeds. isSending blocks repeat
 * requests until a success or error arrives.
 */
package com.drarelia.lib_login.login.bind.email

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity
import com.drarelia.login.R
import observer.ResultObserver
import databinding.FragmentBindEmailBinding
import bind.BaseBindEmailFragment

class BindEmailFragment : BaseBindEmailFragment<BindEmailViewModel>() {

    companion object {
        fun newInstance(): BindEmailFragment {
            return BindEmailFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Shared with the activity and the other steps, so the email stored here is the one the
     * password step later saves.
     */
    override val viewModel: BindEmailViewModel by activityViewModels()

    private var isSending = false

    override fun FragmentBindEmailBinding.initViews() {
        // 隐藏切换为手机号码登录按钮
        tvSwitch.isVisible = false
    }

    /**
     * Replaces the current activity with the phone login screen.
     */
    override fun navigateToPhoneLogin() {
        activity?.let { act ->
            act.startActivity(Intent(act, PhoneLoginActivity::class.java), null)
            act.finish()
        }
    }

    override fun setListeners() {
        // 不需要额外 listener
    }

    override fun onEmailEntered(email: String) {
        // Drops taps while a code request is in flight; both observer outcomes reset the flag.
        if (isSending) return
        isSending = true

        viewModel.email = email
        viewModel.getVerifyCode()
    }

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(message: String?) {
                super.onSuccess(message)
                isSending = false
                // Does nothing if no navigator was set.
                stepNavigator?.goToStep(1)
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                isSending = false
                // Code 10 shows the already-bound label. Any other error is handled only by the
                // base observer.
                if (code == 10) {
                    binding.tvLabelValidEmail.isVisible = true
                    binding.tvLabelValidEmail.text = getString(R.string.login_bind_with_email_is_bind)
                }
            }
        })
    }

}
