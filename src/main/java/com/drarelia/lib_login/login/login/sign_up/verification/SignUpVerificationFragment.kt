/*
 * Handles the verification-code step of sign-up. It shows the account target, lets the countdown
 * label request a code and sends the typed code to the shared SignUpViewModel. One observer
 * restarts the countdown once a code has been sent. The other stores the returned invite code in
 * the view model and moves on to the next step.
 */
package com.drarelia.lib_login.login.login.sign_up.verification

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import com.drarelia.base.utils.ClickUtils
import com.drarelia.lib_login.login.login.sign_up.SignUpViewModel
import model.SendCodeResult
import observer.ResultObserver
import base.BaseVerificationFragment
import databinding.FragmentBindPhoneVerificationBinding

class SignUpVerificationFragment : BaseVerificationFragment<SignUpViewModel>() {

    override val viewModel: SignUpViewModel by activityViewModels()

    override fun submitCode(code: String) {
        showLoading(true)
        viewModel.checkVerifyCode(code)
    }


    @SuppressLint("SetTextI18n")
    override fun FragmentBindPhoneVerificationBinding.initViews() {
        // The phone number label is updated through the fragment's own binding
        this@SignUpVerificationFragment.binding.tvPhoneNum.visibility = View.VISIBLE
        // The account is compared with fixed literals. A null or any other value matches neither
        // branch, so the label is shown with whatever text the layout already holds.
        if (TextUtils.equals(viewModel.account, "byPhone")) {
            this@SignUpVerificationFragment.binding.tvPhoneNum.text = "+" + viewModel.areaCode + "-" + viewModel.countryCode
        } else if (TextUtils.equals(viewModel.account, "byEmail")) {
            this@SignUpVerificationFragment.binding.tvPhoneNum.text = viewModel.mobile
        }
        // A new countdown starts only when verifyCodeResult reports success, not when the label is
        // tapped.
        ClickUtils.setOnClickListener(binding.tvTimeDown) {
            showLoading(true)
            viewModel.getVerifyCode()
        }
    }

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String?>() {
            override fun onSuccess(s: String?) {
                showLoading(false)
                super.onSuccess(s)
                startCountdown()
            }

            override fun onError(code: Int, error: String?) {
                showLoading(false)
                super.onError(code, error)
            }
        })

        viewModel.checkVerifyCodeResult.observe(this, object : ResultObserver<SendCodeResult?>() {
            override fun onSuccess(result: SendCodeResult?) {
                showLoading(false)
                super.onSuccess(result)
                // A null result or a missing invite code is stored as an empty string, so
                // viewModel.inviteCode always holds a non-null value after a successful check.
                val inviteCode = result?.inviteCode ?: ""
                viewModel.inviteCode = inviteCode
                stepNavigator?.goToStep(1)
            }

            override fun onError(code: Int, error: String?) {
                showLoading(false)
                super.onError(code, error)
                hideLoading()
            }
        })

    }

    fun onRetry() {
        // Restarts the countdown without requesting a new code.
        startCountdown()
    }

    companion object {
        fun newInstance() = SignUpVerificationFragment().apply { arguments = Bundle() }
    }
}
