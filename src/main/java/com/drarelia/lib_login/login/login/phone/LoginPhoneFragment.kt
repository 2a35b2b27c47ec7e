/*
 * Runs the phone-number step of login and routes the user once a verification code has been
 * requested. submitPhone saves the entered number and country code, blocks repeat taps with the
 * loading flag, and asks the view model for a code. The observer on verifyCodeResult clears the
 * loading state. It then opens sign-up on success, opens password input on error code 10, or shows
 * a toast for any other error. Both navigation paths pass the saved phone values and close the
 * host activity.
 */
package com.drarelia.lib_login.login.login.phone

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import base.BasePhoneFragment
import com.drarelia.base.utils.ToastUtils
import com.drarelia.lib_login.login.login.email.EmailLoginActivity
import com.drarelia.lib_login.login.login.password.InputPasswordActivity
import com.drarelia.lib_login.login.login.sign_up.SignUpActivity
import databinding.FragmentBindPhoneBinding
import observer.ResultObserver

class LoginPhoneFragment :
    BasePhoneFragment<PhoneLoginViewModel>() {

    /**
     * activityViewModels gives this fragment the same instance the host activity creates with
     * viewModels(), so the result is observed on the shared view model.
     */
    override val viewModel: PhoneLoginViewModel by activityViewModels()
    /**
     * Set in submitPhone and cleared in both observer callbacks, so only one verification request
     * is in flight at a time.
     */
    private var loading = false
    /**
     * Kept here because the observer receives only the response, not the number that produced it,
     * and both navigation paths need to forward it.
     */
    private var phone: String = ""
    private var phoneCountryCode: String = ""

    override fun observeData() {
        viewModel.verifyCodeResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                loading = false
                showLoading(false)
                activity?.apply {
                    val intent = Intent(this, SignUpActivity::class.java)
                    intent.putExtra("account_type", "byPhone")
                    intent.putExtra("phone", phone)
                    intent.putExtra("phone_country_code", phoneCountryCode)
                    startActivity(intent)
                    // Finishing the host activity stops Back from returning to the phone entry
                    // step.
                    finish()
                }
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
                loading = false
                showLoading(false)
                // Code 10 continues to password input instead of sign-up
                if (code == 10) {
                    activity?.apply {
                        val intent = Intent(this, InputPasswordActivity::class.java)
                        intent.putExtra("account_type", "byPhone")
                        intent.putExtra("phone", phone)
                        intent.putExtra("phone_country_code", phoneCountryCode)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    // Any error code other than 10 keeps the user on this screen with the server
                    // message.
                    ToastUtils.show(message)
                }
            }
        })
    }

    override fun FragmentBindPhoneBinding.initViews() {

    }

    override fun goToEmailLogin() {
        activity?.apply {
            startActivity(
                Intent(this, EmailLoginActivity::class.java)
            )
            finish()
        }
    }

    /**
     * A second tap while a request is pending returns here before the saved phone values are
     * overwritten or another request is sent.
     */
    override fun submitPhone(pcc: String, phoneNumber: String) {
        if (loading)
            return
        showLoading(true)
        loading = true
        phone = phoneNumber
        phoneCountryCode = pcc
        viewModel.requestVerifyCode(phoneNumber, pcc)
    }

    companion object Factory {
        /**
         * Attaches an empty arguments Bundle, so the fragment carries no values of its own.
         */
        fun create() : LoginPhoneFragment {
            val fragment = LoginPhoneFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
