/*
 * Hosts the password step of login: it copies the account type, phone, country code and email from
 * the launching intent into a view model shared with its one fragment. It closes itself when a
 * login_success event arrives on the event bus.
 */
package com.drarelia.lib_login.login.login.password

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint

import user.LoginParams
import databinding.ActivityBindPhoneBinding

@Route(path = "/login/input_password", name = "登录输入密码")
@AndroidEntryPoint
class InputPasswordActivity :
    Hilt_InputPasswordActivity<InputPasswordViewModel>() {
    /**
     * Scoped to the activity, so the fragment's activityViewModels call gets this same instance
     * and reads the fields set in addFragments.
     */
    override val viewModel by viewModels<InputPasswordViewModel>()

    override fun shouldShowSteps(): Boolean {
        return false
    }

    override fun setListeners() {

    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        mBinding.tvStep.text = getString(R.string.login_login)
        mBinding.tvStepDesc.text = getString(R.string.login_please_enter_password)
    }

    override fun addFragments() {
        // A missing extra becomes an empty string, so these fields are never null. An accountType
        // other than byPhone or byEmail makes the fragment's submit do nothing.
        viewModel.accountType = intent.getStringExtra("account_type") ?: ""
        viewModel.phone = intent.getStringExtra("phone") ?: ""
        viewModel.phoneCountryCode = intent.getStringExtra("phone_country_code") ?: ""
        viewModel.email = intent.getStringExtra("email") ?: ""
    }

    override fun onStepChanged(step: Int) {

    }

    val viewModelInstance: InputPasswordViewModel
        get() = viewModel

    override fun getFragments(): List<Fragment> = mFragments

    private val mFragments: List<Fragment> by lazy {
        listOf(
            InputPasswordFragment.create()
        )
    }

    override fun observeData() {
        // Close this screen once a login has succeeded
        LiveEventBus.get("login_success", LoginParams::class.java).observe(this) {
            finish()
        }
    }
}
