/*
 * Final email-binding step, shown only for users without a password. The password length is
 * checked, then the account is bound through the shared ViewModel. On success the email is saved,
 * the user is marked as bound, an event is posted and the activity is closed.
 */
package com.drarelia.lib_login.login.bind.email

import android.os.Bundle
import android.text.Editable
import androidx.fragment.app.activityViewModels
import com.drarelia.login.R
import com.jeremyliao.liveeventbus.LiveEventBus
import observer.ResultObserver
import user.UserManager
import databinding.FragmentBindPhonePasswordBinding
import com.drarelia.base.utils.ToastUtils
import base.BasePasswordFragment

class BindEmailPasswordFragment : BasePasswordFragment<BindEmailViewModel>() {

    companion object {
        fun newInstance(): BindEmailPasswordFragment {
            return BindEmailPasswordFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override val viewModel: BindEmailViewModel by activityViewModels()

    /**
     * Clears the entered password first, then marks the rules text red.
     */
    override fun showPasswordError() {
        clearPasswordInput()
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_e5443d))
    }

    override fun onPasswordTextChanged(s: Editable?) {
        // Any edit turns the rules text from the red error color back to its normal color.
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_66ffffff))
    }

    override fun FragmentBindPhonePasswordBinding.initViews() {}

    override fun setListeners() {}

    override fun observeData() {
        viewModel.bindResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(message: String?) {
                // The loading state set in submitPassword is cleared on both success and error,
                // before the base handling runs.
                setLoading(false)
                super.onSuccess(message)
                ToastUtils.show(R.string.login_bind_with_email_has_bind)
                UserManager.getInstance().saveEmail(viewModel.email)
                UserManager.getInstance().isEmailBound = true
                // Posts the same key and payload string that the phone flow's name suggests, so
                // the same listeners are notified for email binding.
                LiveEventBus.get<Any>("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS")
                // Null-safe, so nothing happens if the fragment is already detached.
                activity?.finish()
            }

            override fun onError(code: Int, message: String?) {
                setLoading(false)
                super.onError(code, message)
            }
        })
    }

    override fun submitPassword(password: String) {
        setLoading(true)
        viewModel.bindAccount(password)
    }

    /**
     * Inclusive range: 6 and 16 characters pass, while 5 or 17 characters fail.
     */
    override fun isPasswordValid(password: String): Boolean =
        password.length in 6..16

}
