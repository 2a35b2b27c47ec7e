/*
 * Runs a single-step email login screen. The activity supplies one LoginEmailFragment as its only
 * step, hides the step indicator and fills the header with the login title and an email prompt.
 * Its view model is scoped to the activity, so the fragment's activityViewModels lookup gets this
 * same instance.
 */
package com.drarelia.lib_login.login.login.email

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drarelia.login.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBindPhoneBinding

@AndroidEntryPoint
@Route(path = "/login/email", name = "邮箱登录")
class EmailLoginActivity : Hilt_EmailLoginActivity<EmailLoginViewModel>() {


    override val viewModel: EmailLoginViewModel by viewModels()
    override fun loadData() {

    }

    override fun setListeners() {

    }


    override fun addFragments() {
    }

    /**
     * Built lazily on the first getFragments call, so every later call returns the same fragment
     * instance.
     */
    private val mFragments: List<Fragment> by lazy {
        mutableListOf<Fragment>(
            LoginEmailFragment.newInstance()
        )
    }

    /**
     * 获取所有步骤对应的Fragment列表
     */
    override fun getFragments(): List<Fragment> = mFragments

    /**
     * 返回false隐藏步骤指示器
     */
    override fun shouldShowSteps(): Boolean = false

    override fun onStepChanged(
        step: Int
    ) {

    }

    override fun ActivityBindPhoneBinding.bindStepViews() {
        binding.tvStep.text=getString(R.string.login_login)
        binding.tvStepDesc.text=getString(R.string.login_please_enter_your_email)
    }
}
