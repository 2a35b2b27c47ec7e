/*
 * Hosts a two-step password reset: a verification fragment followed by a password fragment, both
 * sharing one ResetPasswordViewModel. Intent extras seed the view model in addFragments, and
 * onStepChanged updates the step description for each step.
 */
package com.drarelia.lib_login.login.password.reset

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

@AndroidEntryPoint
@Route(path = "/login/reset_password", name = "重置密码")
class ResetPasswordActivity : Hilt_ResetPasswordActivity<ResetPasswordViewModel>() {
    override val viewModel: ResetPasswordViewModel by viewModels()

    override fun getFragments(): List<Fragment> = mFragments

    /**
     * List order sets the step indices onStepChanged expects: 0 is verification and 1 is the new
     * password. Only the first fragment gets this activity as its step navigator.
     */
    private val mFragments: List<Fragment> by lazy {
        listOf(
            ResetPasswordVerificationFragment.newInstance().apply {
                setStepNavigator(this@ResetPasswordActivity)
            },
            ResetPasswordFragment.newInstance()
        )
    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        binding.tvStep.text = getString(R.string.login_reset_password)
    }

    override fun addFragments() {
        // Hand the account details from the intent to the shared view model
        viewModel.loginType = intent.getStringExtra("account_type") ?: ""
        viewModel.phone = intent.getStringExtra("phone") ?: ""
        viewModel.regionCode = intent.getStringExtra("phone_country_code") ?: ""
        viewModel.email = intent.getStringExtra("email") ?: ""
    }

    override fun loadData() {

    }

    override fun setListeners() {
    }

    /**
     * Any other step value leaves the description unchanged.
     */
    override fun onStepChanged(step: Int) {
        when (step) {
            0 -> binding.tvStepDesc.text = getString(R.string.login_reset_password_send_verification)
            1 -> binding.tvStepDesc.text = getString(R.string.login_reset_password_input_password)
        }
    }
}
