/*
 * Runs the verification-code step of password reset. It requests a code when it starts and again
 * when the countdown view is tapped. It sends the entered code for checking, and when the check
 * succeeds it stores the returned code and moves the step navigator to step 1. The view model is
 * scoped to the activity, so the login type, phone, region and email shown here come from earlier
 * steps. Each request turns the loading indicator on, and both the success and error callbacks
 * turn it off.
 */
package com.drarelia.lib_login.login.password.reset

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import com.drarelia.base.utils.ClickUtils
import model.SendCodeResult
import observer.ResultObserver
import base.BaseVerificationFragment
import databinding.FragmentBindPhoneVerificationBinding

class ResetPasswordVerificationFragment :
    BaseVerificationFragment<ResetPasswordViewModel>() {


    companion object {
        fun newInstance(): ResetPasswordVerificationFragment {
            val fragment = ResetPasswordVerificationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }


    /**
     * Scoped to the host activity, so it shares its state with the other steps of the flow.
     */
    override val viewModel: ResetPasswordViewModel by activityViewModels()


    private fun onResendClick(view: View) {
        showLoading(true)
        viewModel.requestVerifyCode()
    }

    override fun submitCode(code: String) {
        showLoading(true)
        viewModel.checkVerifyCode(code)
    }

    @SuppressLint("SetTextI18n")
    override fun FragmentBindPhoneVerificationBinding.initViews() {
        // Any other login type leaves the text unchanged. Only the phone branch sets visibility,
        // and it formats region 86 with phone 123 as "+86-123".
        if (TextUtils.equals(viewModel.loginType, "byPhone")) {
            binding.tvPhoneNum.visibility = View.VISIBLE
            binding.tvPhoneNum.text =
                "+" + viewModel.regionCode + "-" + viewModel.phone
        } else if (TextUtils.equals(viewModel.loginType, "byEmail")) {
            binding.tvPhoneNum.text = viewModel.email
        }

        // Tapping the countdown view asks for a new code.
        ClickUtils.setOnClickListener(tvTimeDown, ::onResendClick)

    }

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this,object : ResultObserver<String>() {

            override fun onSuccess(result: String?) {
                showLoading(false)
                super.onSuccess(result)
                // The countdown starts only after a code has been sent successfully.
                startCountdown()
            }

            override fun onError(
                e: Int,
                error: String?
            ) {
                showLoading(false)
                super.onError(e, error)
            }
        })
        viewModel.checkResult.observe(this, object : ResultObserver<SendCodeResult>() {
            override fun onSuccess(result: SendCodeResult?) {
                showLoading(false)
                super.onSuccess(result)
                // A null result stores an empty string, and the next step reads this code from the
                // shared view model.
                viewModel.code = result?.code ?: ""
                getStepNavigator()?.navigate(1)
            }

            override fun onError(
                e: Int,
                error: String?
            ) {
                showLoading(false)
                super.onError(e, error)
            }
        })
    }

    /**
     * A code is requested as soon as the step loads its data.
     */
    override fun initData() {
        showLoading(true)
        viewModel.requestVerifyCode()
    }

}
