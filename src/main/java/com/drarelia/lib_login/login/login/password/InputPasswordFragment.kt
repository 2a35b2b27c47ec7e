/*
 * Collects the password and starts a phone or email login on the shared view model, chosen by
 * accountType, then turns the outcome into UI. On success it stores the session through
 * UserManager and finishes the activity; on error code 2019 it turns the tips line red. The same
 * tips line also serves as a forgot-password link to ResetPasswordActivity, and any edit to the
 * password restores it.
 */
package com.drarelia.lib_login.login.login.password

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import androidx.fragment.app.activityViewModels

import com.drarelia.base.utils.setOnSingleClickListener
import com.obrerel.model.User
import com.drarelia.lib_login.login.password.reset.ResetPasswordActivity
import com.drarelia.login.R
import base.BasePasswordFragment
import observer.ResultObserver
import user.LoginParams
import user.UserManager
import databinding.FragmentBindPhonePasswordBinding

class InputPasswordFragment : BasePasswordFragment<InputPasswordViewModel>() {

    override val viewModel: InputPasswordViewModel by activityViewModels()

    override fun FragmentBindPhonePasswordBinding.initViews() {
        resetPasswordTips()
        // Passes the same four extras the activity read, so the reset screen gets the account this
        // login was started with.
        mBinding.tvPasswordTips.setOnSingleClickListener {
            activity?.let {
                val intent = Intent(it, ResetPasswordActivity::class.java)
                intent.putExtra("account_type", viewModel.accountType)
                intent.putExtra("phone", viewModel.phone)
                intent.putExtra("phone_country_code", viewModel.phoneCountryCode)
                intent.putExtra("email", viewModel.email)
                it.startActivity(intent, null)
            }
        }
    }

    override fun submitPassword(password: String) {
        // Any other accountType, including the empty default, starts no request and shows no
        // loading.
        if (TextUtils.equals(viewModel.accountType, "byPhone")) {
            showLoading(true)
            viewModel.phoneLogin(password)
        } else if (TextUtils.equals(viewModel.accountType, "byEmail")) {
            showLoading(true)
            viewModel.emailLogin(password)
        }
    }

    override fun onPasswordTextChanged(s: Editable?) {
        resetPasswordTips()
    }

    /**
     * Only the upper bound is checked: a 16-character password passes and a 17-character one
     * fails.
     */
    override fun isPasswordValid(password: String): Boolean {
        return password.length <= 16
    }

    override fun showPasswordError() {
        hideLoading()
        // Red text, disabled state and error text together mark the error; resetPasswordTips
        // undoes all three.
        mBinding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_e5443d))
        mBinding.tvPasswordTips.isEnabled = false
        mBinding.tvPasswordTips.text = getString(R.string.login_Incorrect_account_or_password)
    }

    fun resetPasswordTips() {
        mBinding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_e6ffffff))
        mBinding.tvPasswordTips.isEnabled = true
        mBinding.tvPasswordTips.text = getString(R.string.login_forgot_password)
    }

    override fun setListeners() {

    }

    override fun observeData() {
        viewModel.loginResult.observe(this, object : ResultObserver<User>() {
            override fun onSuccess(data: User?) {
                showLoading(false)
                super.onSuccess(data)
                // When data is null, both the session ID and the user passed here are null, and a
                // new LoginParams is always passed.
                UserManager.getInstance().saveLoginInfo(data?.sessionID, data, viewModel.accountType, LoginParams())
                activity?.finish()
            }

            override fun onError(code: Int, msg: String?) {
                showLoading(false)
                super.onError(code, msg)
                // 2019 is answered with the incorrect account or password tip
                if (code == 2019) {
                    showPasswordError()
                }
            }
        })
    }

    companion object {
        /**
         * The Bundle is empty; all input comes from the shared view model.
         */
        fun create(): InputPasswordFragment {
            return InputPasswordFragment().apply {
                arguments = Bundle()
            }
        }
    }

}
