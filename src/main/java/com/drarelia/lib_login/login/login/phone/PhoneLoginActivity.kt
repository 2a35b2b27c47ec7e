/*
 * Hosts the phone-login step, registered with ARouter at "/login/phone". It shows one
 * LoginPhoneFragment with the step indicator turned off and a fixed title and description. Its
 * PhoneLoginViewModel is the instance the fragment shares.
 */
package com.drarelia.lib_login.login.login.phone

import android.annotation.SuppressLint
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

@Route(path = "/login/phone", name = "手机登录页面")
@AndroidEntryPoint
class PhoneLoginActivity : Hilt_PhoneLoginActivity<PhoneLoginViewModel>() {

    override val viewModel: PhoneLoginViewModel by viewModels()
    override fun shouldShowSteps(): Boolean = false

    override fun observeData() {

    }

    @SuppressLint("SetTextI18n")
    override fun setListeners() {

    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        binding.tvStep.text = getString(R.string.login_login)
        binding.tvStepDesc.text = getString(R.string.login_please_enter_your_phone_number)
    }

    override fun onStepChanged(step: Int) {
    }


    /**
     * Lazy creation means every getFragments call returns the same single fragment instead of
     * building a new one.
     */
    private val mFragments: List<Fragment> by lazy { listOf(LoginPhoneFragment.create()) }
    override fun getFragments(): List<Fragment> {
        return mFragments
    }

    override fun addFragments() {
    }
}
