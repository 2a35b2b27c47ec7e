/*
 * Exposes a single-screen password change through the ARouter path /login/change_password, with
 * Hilt injecting dependencies and an activity-scoped ChangePasswordViewModel from viewModels().
 * The base class gets a one-fragment list from getFragments, the step indicator is switched off,
 * and the header text comes from two string resources.
 */
package com.drarelia.lib_login.login.password.change

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

@Route(path = "/login/change_password", name = "修改密码")
@AndroidEntryPoint
class ChangePasswordActivity : Hilt_ChangePasswordActivity<ChangePasswordViewModel>() {
    override val viewModel: ChangePasswordViewModel by viewModels()

    override fun getFragments(): List<Fragment> = mFragments

    /**
     * The lazy delegate builds the fragment once, so every getFragments call returns the same
     * instance.
     */
    private val mFragments: List<Fragment> by lazy {
        listOf(
            ChangePasswordFragment.newInstance()
        )
    }

    override fun addFragments() {
    }

    /**
     * Steps stay hidden because the flow holds just one fragment.
     */
    override fun shouldShowSteps(): Boolean = false

    override fun onStepChanged(step: Int) {

    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        binding.tvStep.text = getString(R.string.login_change_password)
        binding.tvStepDesc.text = getString(R.string.login_change_password_tips)
    }

    fun onStepBack() {
    }

    fun onStepNext() {
    }
}
