/*
 * Handles the final password step. A password of 6 to 16 characters is passed to bindAccount on
 * the shared view model. On bind success it shows a toast, saves the phone and country code from
 * step one to UserManager and marks the phone as bound. It then posts BIND_PHONE_SUCCESS on
 * LiveEventBus and finishes the activity. The base fragment calls the override hooks for
 * validation, error display and text changes.
 */
package com.drarelia.lib_login.login.bind.phone

import android.os.Bundle
import android.text.Editable
import androidx.fragment.app.activityViewModels
import base.BasePasswordFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.drarelia.login.R
import databinding.FragmentBindPhonePasswordBinding
import observer.ResultObserver
import user.UserManager
import com.drarelia.base.utils.ToastUtils

class BindPhonePasswordFragment: BasePasswordFragment<BindPhoneViewModel>() {

    override val viewModel: BindPhoneViewModel by activityViewModels()

    override fun FragmentBindPhonePasswordBinding.initViews() {

    }
    override fun observeData() {
        viewModel.bindResult.observe(this, object : ResultObserver<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                ToastUtils.showToast(R.string.login_bind_with_phone_has_bind)
                UserManager.instance.updatePhone(
                    viewModel.phone,
                    viewModel.countryCode
                )
                // Only this success path sets the bound flag; the verification page's bind success
                // does not.
                UserManager.instance.setPhoneBound(true)
                // Listeners elsewhere receive the event before the activity closes.
                LiveEventBus.get<Any>("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS")
                activity?.finish()
            }

            override fun onError(code: Int, message: String?) {
                super.onError(code, message)
            }

        })
    }

    override fun isPasswordValid(password: String): Boolean {
        // Inclusive bounds: 5 characters fails, 6 and 16 pass, 17 fails.
        return password.length >= 6 && password.length <= 16
    }

    override fun showPasswordError() {
        // The input is cleared and the tip turns to common_color_e5443d. onPasswordTextChanged
        // restores common_color_66ffffff once the user types again.
        clearPasswordInput()
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_e5443d))
    }

    override fun onPasswordTextChanged(s: Editable?) {
        binding.tvPasswordTips.setTextColor(resources.getColor(R.color.common_color_66ffffff))
    }

    override fun submitPassword(password: String) {
        // The outcome comes back through bindResult, observed above.
        viewModel.bindAccount(password)
    }

    override fun setListeners() {
    }

    companion object {
        fun newInstance(): BindPhonePasswordFragment {
            return BindPhonePasswordFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
