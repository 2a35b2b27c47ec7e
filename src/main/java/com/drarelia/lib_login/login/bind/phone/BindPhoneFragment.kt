/*
 * Handles the first step. It takes the country code and phone number, stores them in the shared
 * view model and requests a verification code. On success it moves the flow to step 1. The
 * submitting flag drops repeat submits until the request answers.
 */
package com.drarelia.lib_login.login.bind.phone

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import base.BasePhoneFragment
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import com.drarelia.login.R
import databinding.FragmentBindPhoneBinding
import observer.ResultObserver

class BindPhoneFragment: BasePhoneFragment<BindPhoneViewModel>() {
    /**
     * True from submitPhone until verifyCodeResult calls back with success or error.
     */
    private var submitting = false

    override val viewModel: BindPhoneViewModel by activityViewModels()

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                submitting = false
                // Only error code 10 shows the login_bind_with_phone_is_bind label under the
                // field; other codes get only the base handling.
                if (code == 10) {
                    binding.tvLabelValidPhoneNumber.visibility = View.VISIBLE
                    binding.tvLabelValidPhoneNumber.text = getString(R.string.login_bind_with_phone_is_bind)
                }
            }

            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                submitting = false
                // Step 1 is the code check in the three-step list and the password page in the
                // two-step list.
                navigator?.goToStep(1)
            }
        })
    }

    override fun submitPhone(pcc: String, phoneNumber: String) {
        if (submitting) {
            return
        }
        submitting = true

        // Later steps read these: the verification page displays them, and both bind-success
        // handlers pass them to updatePhone.
        viewModel.phone = phoneNumber
        viewModel.countryCode = pcc
        viewModel.getVerifyCode()
    }

    override fun goToEmailLogin() {
        // Finishes the host activity after opening email login, so the bind flow is left behind.
        activity?.also {
            it.startActivity(Intent(it, EmailLoginActivity::class.java), null)
            it.finish()
        }
    }

    override fun FragmentBindPhoneBinding.hideSwitch() {
        tvSwitch.visibility = View.GONE
    }

    companion object {
        fun newInstance(): BindPhoneFragment {
            return BindPhoneFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
