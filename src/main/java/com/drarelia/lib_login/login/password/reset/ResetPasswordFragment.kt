/*
 * Collects the new password during reset, submits it through the activity-scoped view model, then
 * logs in automatically: a successful reset triggers viewModel.login(), and a successful login
 * saves the user through UserManager and closes the activity.
 */
package com.drarelia.lib_login.login.password.reset

import android.os.Bundle
import android.text.Editable
import androidx.fragment.app.activityViewModels
import user.LoginParams
import user.UserManager
import com.obrerel.model.User
import com.drarelia.login.R
import databinding.FragmentBindPhonePasswordBinding
import base.BasePasswordFragment
import observer.ResultObserver

class ResetPasswordFragment : BasePasswordFragment<ResetPasswordViewModel>() {

    /**
     * Activity scope shares the instance that ResetPasswordActivity filled with the account
     * details and login type.
     */
    override val viewModel: ResetPasswordViewModel by activityViewModels()

    companion object {
        fun newInstance(): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initData() {
    }

    override fun FragmentBindPhonePasswordBinding.initViews() {

    }

    override fun showPasswordError() {
        clearPasswordInput()
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_e5443d))
    }

    /**
     * Any edit restores the normal tips colour after showPasswordError changed it.
     */
    override fun onPasswordTextChanged(s: Editable?) {
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_66ffffff))
    }

    override fun submitPassword(password: String) {
        showLoading(true)
        viewModel.resetPassword(password)
    }

    override fun observeData() {
        // The loading indicator stays on across the chained login; it is hidden only on reset
        // error or when the login result arrives.
        viewModel.resetResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                viewModel.login()
            }

            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
            }

        })
        viewModel.loginResult.observe(this, object : ResultObserver<User>() {
            override fun onSuccess(data: User?) {
                showLoading(false)
                super.onSuccess(data)
                // If data is null, both the session ID and the user passed here are null.
                UserManager.getInstance().saveUser(
                    data?.sessionID,
                    data,
                    viewModel.loginType,
                    LoginParams()
                )
                activity?.finish()
            }

            override fun onError(code: Int, message: String?) {
                showLoading(false)
                super.onError(code, message)
                if (code == 2019) showPasswordError()
            }
        })
    }

    override fun isPasswordValid(password: String): Boolean {
        // Inclusive range: 6 and 16 characters pass, 5 or 17 fail.
        return password.length in 6..16
    }
}
