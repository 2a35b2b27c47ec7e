/*
 * Collects the new account's password, checks its length and passes it to the activity-scoped
 * SignUpViewModel for registration. The registerResult observer clears the loading state, moves
 * the step flow on and signs the user in through UserManager. The error and text-change callbacks
 * only recolor the password tip text.
 */
package com.drarelia.lib_login.login.login.sign_up.password

import android.os.Bundle
import android.text.Editable
import androidx.fragment.app.activityViewModels
import com.obrerel.model.User
import com.drarelia.lib_login.login.login.sign_up.SignUpViewModel
import observer.ResultObserver
import base.BasePasswordFragment
import user.LoginParams
import user.UserManager
import databinding.FragmentBindPhonePasswordBinding

class SignUpPasswordFragment : BasePasswordFragment<SignUpViewModel>() {

    override val viewModel: SignUpViewModel by activityViewModels()

    override fun submitPassword(password: String) {
        // Loading stays visible until one of the registerResult callbacks in observeData clears
        // it.
        showLoading(true)
        viewModel.registerAccount(password)
    }

    override fun showPasswordError() {
        hideLoading()
        binding.tvPasswordTips.setTextColor(resources.getColor(com.drarelia.login.R.color.common_color_e5443d))
    }

    override fun onPasswordTextChanged(s: Editable?) {
        binding.tvPasswordTips.setTextColor(resources.getColor(com.drarelia.login.R.color.common_color_66ffffff))
    }

    /**
     * 长度校验：6-16位
     */
    override fun isPasswordValid(password: String): Boolean {
        // Both limits are inclusive: a password of 6 or 16 characters passes, while one of 5 or 17
        // characters fails.
        return password.length >= 6 && password.length <= 16
    }

    override fun FragmentBindPhonePasswordBinding.initViews() {
        binding.tvDone.text = getString(com.drarelia.login.R.string.login_next)
    }

    override fun observeData() {
        viewModel.registerResult.observe(this, object : ResultObserver<User?>() {
            override fun onSuccess(user: User?) {
                showLoading(false)
                super.onSuccess(user)
                // Navigation is requested before login. If user is null, login still runs and
                // receives a null session ID.
                stepNavigator?.goToStep(2)
                UserManager.getInstance().login(
                    user?.sessionID,
                    user,
                    viewModel.account,
                    LoginParams()
                )
            }

            override fun onError(code: Int, error: String?) {
                showLoading(false)
                super.onError(code, error)
            }
        })
    }

    fun onRetry() {}

    companion object {
        fun newInstance() = SignUpPasswordFragment().apply { arguments = Bundle() }
    }
}
