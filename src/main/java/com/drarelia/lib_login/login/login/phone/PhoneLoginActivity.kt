package com.drarelia.lib_login.login.login.phone

import android.annotation.SuppressLint
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

/**
 * Path used to open this screen through ARouter.
 */
@Route(path = "/login/phone", name = "手机登录页面")
@AndroidEntryPoint
class PhoneLoginActivity : Hilt_PhoneLoginActivity<PhoneLoginViewModel>() {

    private val viewModel: PhoneLoginViewModel by viewModels()
    /**
     * Single-step flow; bindStepViews shows a fixed title and description instead of step
     * progress.
     */
    override val shouldShowSteps = false

    override fun observeData() {

    }

    @SuppressLint("SetTextI18n")
    override fun setupListeners() {

    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        viewBinding.tvStep.text = getString(R.string.login_login)
        viewBinding.tvStepDesc.text = getString(R.string.login_please_enter_your_phone_number)
    }

    override fun onStepChanged(step: Int) {
    }


    /**
     * Lazy so every getFragments() call returns the same fragment instance instead of creating new
     * ones.
     */
    private val mFragments: List<Fragment> by lazy { listOf(LoginPhoneFragment.create()) }
    override fun getFragments(): List<Fragment> {
        return mFragments
    }

    override fun addFragments() {
    }
}
